-- jx-blelight-json.lua: the app's device script for JX lights. LuaManager runs it per product (PanelUpdateHelper
-- copies it from the assets, or downloads the cloud's copy, which is this same file). Each global function below
-- (names in constants/LuaConstant.kt) turns the app's JSON into the light's bytes, as hex text the app writes or
-- advertises, or turns bytes the light sent back into JSON; "" means nothing to send or nothing understood.
--
-- Frame (as ble/BleDataUtils builds and parses it): "JX" (4A 58) | message id (1..255) | opcode (2 bytes,
-- little-endian) | segment 00 | data | XOR of every byte before it. Numbers in the data are little-endian; colour,
-- timer and custom-scene data keep their order. Opcodes (write / notify) as in ble/BleLightModelAttr:
--   power 8202/8204 (1 byte), brightness 824C/824F (1), scene 8242/8244 (1), colour 8232/8234 (3: R G B),
--   speed 8260 (1), custom scene 8211/8212 (module, count, R G B per colour), delete custom scene 8213 (none),
--   status query 82D0 (none), countdown create 82A1/82B1 and delete 82A0/82B0 (10: id, power, seconds as
--   4 bytes big-endian, 4 zero bytes), time sync 82C0/82C1 (4: unix seconds), device id 82E0, product id 82E1 (3).
-- Group commands go out as advertisements in the same frame, with this script's own opcodes (none in
-- BleLightModelAttr): add sub-device 8290, remove sub-device 8291, remove group 8292, unbind group 8293,
-- bind group 8294; data: MAC (6 bytes), sub-device MAC (6 bytes, zeros when none), group id (1 byte).

local msgId = 0

-- JSON ------------------------------------------------------------------------------------------------------------

local function decode(text)
  local pos = 1
  local value
  local function space() pos = text:find("[^ \t\r\n]", pos) or #text + 1 end
  local function str()
    local out = {}
    pos = pos + 1
    while true do
      local c = text:sub(pos, pos)
      if c == "" then error("unterminated string") end
      if c == '"' then pos = pos + 1 return table.concat(out) end
      if c == "\\" then
        local e = text:sub(pos + 1, pos + 1)
        local map = { b = "\b", f = "\f", n = "\n", r = "\r", t = "\t" }
        if e == "u" then
          out[#out + 1] = string.char(tonumber(text:sub(pos + 2, pos + 5), 16) % 256)
          pos = pos + 6
        else
          out[#out + 1] = map[e] or e
          pos = pos + 2
        end
      else
        out[#out + 1] = c
        pos = pos + 1
      end
    end
  end
  function value()
    space()
    local c = text:sub(pos, pos)
    if c == "{" then
      local obj = {}
      pos = pos + 1
      space()
      if text:sub(pos, pos) == "}" then pos = pos + 1 return obj end
      while true do
        space()
        local key = str()
        space()
        pos = pos + 1 -- ':'
        obj[key] = value()
        space()
        local sep = text:sub(pos, pos)
        pos = pos + 1
        if sep == "}" then return obj end
      end
    elseif c == "[" then
      local arr = {}
      pos = pos + 1
      space()
      if text:sub(pos, pos) == "]" then pos = pos + 1 return arr end
      while true do
        arr[#arr + 1] = value()
        space()
        local sep = text:sub(pos, pos)
        pos = pos + 1
        if sep == "]" then return arr end
      end
    elseif c == '"' then
      return str()
    elseif text:sub(pos, pos + 3) == "true" then
      pos = pos + 4 return true
    elseif text:sub(pos, pos + 4) == "false" then
      pos = pos + 5 return false
    elseif text:sub(pos, pos + 3) == "null" then
      pos = pos + 4 return nil
    else
      local num = text:match("^-?%d+%.?%d*[eE]?[-+]?%d*", pos)
      if not num or num == "" then error("bad JSON at " .. pos) end
      pos = pos + #num
      return tonumber(num)
    end
  end
  return value()
end

local function encode(v)
  local t = type(v)
  if t == "table" then
    if #v > 0 then
      local items = {}
      for i, item in ipairs(v) do items[i] = encode(item) end
      return "[" .. table.concat(items, ",") .. "]"
    end
    local keys = {}
    for k in pairs(v) do keys[#keys + 1] = k end
    table.sort(keys)
    local items = {}
    for i, k in ipairs(keys) do items[i] = encode(tostring(k)) .. ":" .. encode(v[k]) end
    return "{" .. table.concat(items, ",") .. "}"
  elseif t == "string" then
    return '"' .. v:gsub('[%c"\\]', function(c)
      return string.format("\\u%04x", c:byte())
    end) .. '"'
  elseif t == "number" then
    if v == math.floor(v) then return string.format("%d", v) end
    return tostring(v)
  elseif t == "boolean" then
    return tostring(v)
  end
  return "null"
end

-- Frames ----------------------------------------------------------------------------------------------------------

local function frame(opcode, data)
  msgId = msgId % 255 + 1
  local bytes = { 0x4A, 0x58, msgId, opcode % 256, math.floor(opcode / 256), 0x00 }
  for _, b in ipairs(data or {}) do bytes[#bytes + 1] = b end
  local x = 0
  for _, b in ipairs(bytes) do x = bit32.bxor(x, b) end
  bytes[#bytes + 1] = x
  local hex = {}
  for i, b in ipairs(bytes) do hex[i] = string.format("%02X", b) end
  return table.concat(hex)
end

local function int(value)
  if value == true then return 1 end
  if value == false then return 0 end
  return math.floor(tonumber(value) or 0)
end

-- len bytes, lowest first
local function littleEndian(value, len)
  local v, out = int(value), {}
  for i = 1, len do
    out[i] = v % 256
    v = math.floor(v / 256)
  end
  return out
end

local function colorBytes(text)
  local hex = tostring(text):gsub("#", "")
  if #hex == 3 then hex = hex:gsub(".", "%0%0") end
  return { tonumber(hex:sub(1, 2), 16) or 0, tonumber(hex:sub(3, 4), 16) or 0, tonumber(hex:sub(5, 6), 16) or 0 }
end

local function macBytes(text)
  local out = {}
  local hex = tostring(text or ""):gsub(":", "")
  for i = 1, 6 do out[i] = tonumber(hex:sub(2 * i - 1, 2 * i), 16) or 0 end
  return out
end

local function properties(json)
  local ok, data = pcall(decode, json or "")
  if not ok or type(data) ~= "table" then return {} end
  return data.properties or data
end

local ATTRS = {
  { name = "power", write = 0x8202, notify = 0x8204, len = 1 },
  { name = "brightness", write = 0x824C, notify = 0x824F, len = 1 },
  { name = "scene", write = 0x8242, notify = 0x8244, len = 1 },
  { name = "color", write = 0x8232, notify = 0x8234, len = 3, color = true },
  { name = "speed", write = 0x8260, notify = 0x8260, len = 1 },
}

local function customScene(opcode, json)
  local p = properties(json)
  local scene = p.customScene or p
  local colors = scene.colors or {}
  local data = { int(scene.module), #colors }
  for _, c in ipairs(colors) do
    for _, b in ipairs(colorBytes(c)) do data[#data + 1] = b end
  end
  return frame(opcode, data)
end

local function countdown(opcode, id, power, seconds)
  local s = int(seconds)
  return frame(opcode, { int(id) % 256, int(power) % 256,
    math.floor(s / 16777216) % 256, math.floor(s / 65536) % 256, math.floor(s / 256) % 256, s % 256, 0, 0, 0, 0 })
end

local function group(opcode, json)
  local p = properties(json)
  local data = macBytes(p.macAddress)
  for _, b in ipairs(macBytes(p.subMacAddress)) do data[#data + 1] = b end
  data[#data + 1] = int(p.groupId) % 256
  return frame(opcode, data)
end

-- App -> light ----------------------------------------------------------------------------------------------------

-- {"power":1,"brightness":80,"color":"#FF8800",...} (or wrapped in "properties"): one frame per known property.
function ControlBleDevice(json)
  local p = properties(json)
  local out = {}
  for _, a in ipairs(ATTRS) do
    local v = p[a.name]
    if v ~= nil then
      out[#out + 1] = frame(a.write, a.color and colorBytes(v) or littleEndian(v, a.len))
    end
  end
  return table.concat(out)
end

function ControlDIYStaticPackage(json)
  return customScene(0x8211, json)
end

function ControlDIYDynamicPackage(json)
  return customScene(0x8211, json)
end

function RemoveDynamicDiyPackage(json)
  return frame(0x8213, {})
end

-- {"timestamp":seconds}, or now.
function GetTimeStampBlePackage(json)
  return frame(0x82C0, littleEndian(properties(json).timestamp or os.time(), 4))
end

-- {"timerId":1,"power":0,"seconds":600}
function CreateCountdown(json)
  local p = properties(json)
  return countdown(0x82A1, p.timerId, p.power, p.seconds)
end

function DeleteCountdown(id)
  return countdown(0x82A0, id, 0, 0)
end

function GetBleDeviceStatusBlePackage()
  return frame(0x82D0, {})
end

-- {"speed":3}
function OpenBreatheSpeedPackage(json)
  return frame(0x8260, littleEndian(properties(json).speed, 1))
end

function AddSubDeviceToGroup(json)
  return group(0x8290, json)
end

function RemoveSubDeviceToGroup(json)
  return group(0x8291, json)
end

function RemoveGroup(json)
  return group(0x8292, json)
end

function CanelBindGroup(json)
  return group(0x8293, json)
end

function SetBindGroup(json)
  return group(0x8294, json)
end

-- Light -> app ----------------------------------------------------------------------------------------------------

local NOTIFY = {}
for _, a in ipairs(ATTRS) do NOTIFY[a.notify] = a end
NOTIFY[0x82B1] = { name = "timerCreated", len = 10, timer = true }
NOTIFY[0x82B3] = { name = "timerUpdated", len = 10, timer = true }
NOTIFY[0x82B0] = { name = "timerDeleted", len = 10, timer = true }
NOTIFY[0x82C1] = { name = "timestamp", len = 4 }
NOTIFY[0x82E0] = { name = "deviceId", len = 3, hex = true }
NOTIFY[0x82E1] = { name = "productId", len = 3, hex = true }
NOTIFY[0x8212] = { name = "customScene", custom = true }
NOTIFY[0x8213] = { name = "customSceneDeleted", len = 0 }

local function valueOf(a, d)
  if a.color then return string.format("#%02X%02X%02X", d[1], d[2], d[3]) end
  if a.timer then return d[1] end
  if a.hex then
    local hex = {}
    for i, b in ipairs(d) do hex[i] = string.format("%02X", b) end
    return table.concat(hex)
  end
  if a.custom then
    local colors = {}
    for i = 3, #d - 2, 3 do colors[#colors + 1] = string.format("#%02X%02X%02X", d[i], d[i + 1], d[i + 2]) end
    return { module = d[1], colors = colors }
  end
  if a.len == 0 then return 1 end
  local v = 0
  for i = #d, 1, -1 do v = v * 256 + d[i] end
  return v
end

-- One or more frames from the light (raw bytes) -> {"properties":{...}}; "" when none is valid.
function BleRecieveDataResolv(data)
  local b = { tostring(data or ""):byte(1, -1) }
  local props, found, i = {}, false, 1
  while i + 6 <= #b do
    if b[i] ~= 0x4A or b[i + 1] ~= 0x58 then break end
    local a = NOTIFY[b[i + 3] + b[i + 4] * 256]
    if not a then break end
    local len = a.custom and (#b - i - 6) or a.len
    local last = i + 5 + len
    if last + 1 > #b then break end
    local x = 0
    for k = i, last do x = bit32.bxor(x, b[k]) end
    if x ~= b[last + 1] then break end
    local d = {}
    for k = i + 6, last do d[#d + 1] = b[k] end
    props[a.name] = valueOf(a, d)
    found = true
    i = last + 2
  end
  if not found then return "" end
  return encode({ properties = props })
end
