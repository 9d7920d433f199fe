// Stand-in for the maker's cloud (part of CloudStandIn): the H5 control panel it serves for each product, and the
// virtual pavilion page.
package cloud

/**
 * A plain working control panel. It talks to the app through the JsBridge page API (WebViewJavascriptBridge):
 * it sets the panel's title bar with its settings button, and sharing (uagw_setConfig), asks for the device (uagw_getDeviceIdInfo) and its
 * state (uagw_getDeviceStatus), sends the user's changes as
 * {"properties":{...}} (uagw_sendDeviceParameters), shows what the app pushes (uagw_deviceStatusChanged), reads
 * the cloud's copy of the reported properties (uagw_apiGeneralRequest, GET /mobile/device/property) and goes
 * back (uagw_popViewController).
 */
object PanelPage {

    /**
     * One control per property of the product's thing model ([CloudState.Product.model]), keyed by the property's id,
     * each sending its value in the model's type: a switch true or false, a number in the model's range, a colour as raw
     * RGB hex ("3366CC") or as text ("#3366cc").
     */
    fun html(p: CloudState.Product): String {
        val controls = p.properties.joinToString("") { id ->
            val property = p.model.getValue(id)
            val type = property["valueType"] as Map<*, *>
            "<p>${property["name"]} " + when (type["type"]) {
                "boolean" -> "<button id=\"$id-on\" onclick=\"send({$id:true})\">${type["trueText"]}</button> " +
                    "<button id=\"$id-off\" onclick=\"send({$id:false})\">${type["falseText"]}</button>"
                "int" -> "<input id=\"$id\" type=\"range\" min=\"${type["min"]}\" max=\"${type["max"]}\" onchange=\"send({$id:+this.value})\">"
                "string" -> "<input id=\"$id\" type=\"color\" value=\"#ffffff\" onchange=\"send({$id:this.value})\">"
                else -> "<input id=\"$id\" type=\"color\" value=\"#ffffff\" onchange=\"send({$id:this.value.substring(1).toUpperCase()})\">"
            } + "</p>"
        }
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
  b.callHandler('uagw_setConfig', JSON.stringify({canShare: 1, textColor: '#000000', showSettingBtn: 1}), function () {});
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
