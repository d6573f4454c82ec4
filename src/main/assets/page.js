// Filled in by PrivacyActivity once the page has loaded.
function setCompany(name) {
    var nodes = document.getElementsByClassName("company");
    for (var i = 0; i < nodes.length; i++) { nodes[i].textContent = name; }
}
function textModify(appName) {
    var nodes = document.getElementsByClassName("app-name");
    for (var i = 0; i < nodes.length; i++) { nodes[i].textContent = appName; }
}
function setVipContent(text) {
    var node = document.getElementById("vip-content");
    if (node) { node.textContent = text; }
}
function setNotice(text) {
    var node = document.getElementById("notice");
    if (node) { node.textContent = text; node.style.display = "block"; }
}
function setQQ(text) {
    var node = document.getElementById("qq");
    if (node) { node.textContent = text; }
}
