// Stand-in for the decoration kit's frame component contract: the props it is assembled with (the page it loads).
package com.taobao.message.x.decoration.operationarea.frame;

public interface FrameContract {
    class Props {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
