-- Placeholder for the default device script that PanelUpdateHelper copies for a product and LuaManager runs.
-- It defines the functions the app calls by name (LuaConstant); each returns "" (no data to send, nothing parsed).
function ControlBleDevice(json) return "" end
function ControlDIYStaticPackage(json) return "" end
function ControlDIYDynamicPackage(json) return "" end
function RemoveDynamicDiyPackage(json) return "" end
function GetTimeStampBlePackage(json) return "" end
function CreateCountdown(json) return "" end
function DeleteCountdown(id) return "" end
function BleRecieveDataResolv(data) return "" end
function GetBleDeviceStatusBlePackage() return "" end
function OpenBreatheSpeedPackage(json) return "" end
function AddSubDeviceToGroup(json) return "" end
function RemoveSubDeviceToGroup(json) return "" end
function RemoveGroup(json) return "" end
function CanelBindGroup(json) return "" end
function SetBindGroup(json) return "" end
