(function () {
  var seq = 0;
  window.pha = window.pha || {};
  window.pha.call = function (bridge, method, params) {
    return new Promise(function (resolve, reject) {
      var id = 'pha_' + (++seq);
      window.__pha_callbacks__[id] = function (ok, data) {
        (ok ? resolve : reject)(data);
      };
      window.__pha_bridge_engine__.call(bridge, method, JSON.stringify(params || {}), id);
    });
  };
})();
