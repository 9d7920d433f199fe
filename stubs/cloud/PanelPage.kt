// Stand-in for the maker's cloud (part of CloudStandIn): the H5 control panel it serves for each product, and the
// virtual pavilion page.
package cloud

/**
 * A plain working control panel. It talks to the app through the JsBridge page API (WebViewJavascriptBridge):
 * it asks for the device (uagw_getDeviceIdInfo) and its state (uagw_getDeviceStatus), sends the user's changes as
 * {"properties":{...}} (uagw_sendDeviceParameters), shows what the app pushes (uagw_deviceStatusChanged), reads
 * the cloud's copy of the reported properties (uagw_apiGeneralRequest, GET /mobile/device/property) and goes
 * back (uagw_popViewController).
 */
object PanelPage {

    fun html(p: CloudState.Product): String {
        val controls = StringBuilder()
        if ("power" in p.properties) controls.append(
            "<p><button onclick=\"send({power:1})\">On</button> <button onclick=\"send({power:0})\">Off</button></p>")
        if ("brightness" in p.properties) controls.append(
            "<p>Brightness <input type=\"range\" min=\"1\" max=\"100\" onchange=\"send({brightness:+this.value})\"></p>")
        if ("color" in p.properties) controls.append(
            "<p>Colour <input type=\"color\" value=\"#ffffff\" onchange=\"send({color:this.value})\"></p>")
        if ("scene" in p.properties) controls.append(
            "<p>Scene <select onchange=\"send({scene:+this.value})\"><option value=\"1\">Reading</option>" +
                "<option value=\"2\">Night</option><option value=\"3\">Party</option></select></p>")
        if ("speed" in p.properties) controls.append(
            "<p>Speed <input type=\"range\" min=\"1\" max=\"10\" onchange=\"send({speed:+this.value})\"></p>")
        return """<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width, initial-scale=1">
<title>${p.name}</title>
<style>body{font-family:sans-serif;margin:16px;background:#fff;color:#222}button{padding:8px 20px}#state{color:#1565c0}</style>
</head><body>
<h2>${p.name}</h2>
$controls
<p>State: <span id="state">-</span></p>
<p>Cloud: <span id="cloud">-</span></p>
<p><button onclick="bridge(function(b){b.callHandler('uagw_popViewController','',function(){})})">Back</button></p>
<script>
var mac = '';
function bridge(fn) {
  if (window.WebViewJavascriptBridge) return fn(window.WebViewJavascriptBridge);
  document.addEventListener('WebViewJavascriptBridgeReady', function () { fn(window.WebViewJavascriptBridge); }, false);
}
function show(text) {
  try { var d = JSON.parse(text); document.getElementById('state').textContent = JSON.stringify(d.properties || d); }
  catch (e) { document.getElementById('state').textContent = text; }
}
function cloud() {
  bridge(function (b) {
    b.callHandler('uagw_apiGeneralRequest', JSON.stringify({requestType: 0, path: '/mobile/device/property', param: {mac: mac}}),
      function (r) { document.getElementById('cloud').textContent = r; });
  });
}
function send(props) {
  bridge(function (b) { b.callHandler('uagw_sendDeviceParameters', JSON.stringify({properties: props}), function () {}); });
  setTimeout(cloud, 1000);
}
bridge(function (b) {
  b.registerHandler('uagw_deviceStatusChanged', function (data, reply) { show(data); reply(''); });
  b.callHandler('uagw_getDeviceIdInfo', '', function (info) {
    try { mac = (JSON.parse(info).macAddress || '').replace(/:/g, '').toLowerCase(); } catch (e) {}
    cloud();
  });
  b.callHandler('uagw_getDeviceStatus', '', show);
});
</script>
</body></html>
"""
    }

    fun virtual(products: Collection<CloudState.Product>, language: String): String =
        "<!DOCTYPE html><html lang=\"$language\"><head><meta charset=\"utf-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Virtual pavilion</title></head>" +
            "<body><h2>Virtual pavilion</h2><ul>" +
            products.joinToString("") { "<li>${it.name} (${it.classifiedName})</li>" } +
            "</ul></body></html>"
}
