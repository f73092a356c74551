/*
 * Holds the tab bar configuration as a bean that fastjson fills from the config JSON. The top
 * level keeps colours, a background and display flags, and the tabs list holds one TabModel per
 * tab. The flags showLineIndicator and useLottie are stored as text and become booleans only
 * through an exact match with "true", while TabModel keeps its flags as real booleans. Each
 * accessor first checks its class's static $ipChange and, if one is set, forwards the call to
 * ipc$dispatch; otherwise it reads or writes the field directly.
 */
package com.taobao.tphome.common.bottombar.maintab;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so the class has the implicit public no-argument constructor.
 */
public class MainTabModel implements Serializable {
    /**
     * This field is shared by all MainTabModel instances and is separate from TabModel's own
     * $ipChange. Setting one does not reroute the other class's accessors.
     */
    public static transient volatile IpChange $ipChange;
    private String bgColor;
    private String bgImg;
    private String selectColor;
    private String selectIconFilter;
    /**
     * The value is kept as text, and only the exact string "true" switches the flag on. "TRUE",
     * "1" or null all read as false through isShowLineIndicator, and there is no getter for the
     * raw string.
     */
    private String showLineIndicator;
    /**
     * The list is null when the JSON has no tabs key.
     */
    private List<MainTabModel.TabModel> tabs;
    private String unSelectColor;
    /**
     * Like showLineIndicator, this is exposed only through the boolean isUseLottie, never as the
     * raw string.
     */
    private String useLottie;

    public String getBgImg() {
        IpChange change = $ipChange;
        // Under dispatch, the Object result is cast to String, so the handler's return value must
        // be a String or null.
        return change != null && change instanceof IpChange ? (String)change.ipc$dispatch("getBgImg.()Ljava/lang/String;", new Object[]{this}) : this.bgImg;
    }

    /**
     * The setter only assigns the field and does no validation. An empty string is stored as is,
     * which is what the default config gives for bgImg and bgColor.
     */
    public void setBgImg(String bgImg) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setBgImg.(Ljava/lang/String;)V", new Object[]{this, bgImg});
        } else {
            this.bgImg = bgImg;
        }
    }

    public String getBgColor() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? (String)change.ipc$dispatch("getBgColor.()Ljava/lang/String;", new Object[]{this}) : this.bgColor;
    }

    public void setBgColor(String bgColor) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setBgColor.(Ljava/lang/String;)V", new Object[]{this, bgColor});
        } else {
            this.bgColor = bgColor;
        }
    }

    public String getSelectColor() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? (String)change.ipc$dispatch("getSelectColor.()Ljava/lang/String;", new Object[]{this}) : this.selectColor;
    }

    public void setSelectColor(String selectColor) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setSelectColor.(Ljava/lang/String;)V", new Object[]{this, selectColor});
        } else {
            this.selectColor = selectColor;
        }
    }

    public String getUnSelectColor() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? (String)change.ipc$dispatch("getUnSelectColor.()Ljava/lang/String;", new Object[]{this}) : this.unSelectColor;
    }

    public void setUnSelectColor(String unSelectColor) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setUnSelectColor.(Ljava/lang/String;)V", new Object[]{this, unSelectColor});
        } else {
            this.unSelectColor = unSelectColor;
        }
    }

    public List<MainTabModel.TabModel> getTabs() {
        IpChange change = $ipChange;
        // Under dispatch, the result is cast to a raw List. Without dispatch, the stored list
        // itself is returned, so callers that modify it change this model.
        return change != null && change instanceof IpChange ? (List)change.ipc$dispatch("getTabs.()Ljava/util/List;", new Object[]{this}) : this.tabs;
    }

    /**
     * The given reference is stored, not copied, and later changes to that list show up through
     * getTabs.
     */
    public void setTabs(List<MainTabModel.TabModel> tabs) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTabs.(Ljava/util/List;)V", new Object[]{this, tabs});
        } else {
            this.tabs = tabs;
        }
    }

    public String getSelectIconFilter() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? (String)change.ipc$dispatch("getSelectIconFilter.()Ljava/lang/String;", new Object[]{this}) : this.selectIconFilter;
    }

    public void setSelectIconFilter(String selectIconFilter) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setSelectIconFilter.(Ljava/lang/String;)V", new Object[]{this, selectIconFilter});
        } else {
            this.selectIconFilter = selectIconFilter;
        }
    }

    public void setShowLineIndicator(String showLineIndicator) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setShowLineIndicator.(Ljava/lang/String;)V", new Object[]{this, showLineIndicator});
        } else {
            this.showLineIndicator = showLineIndicator;
        }
    }

    /**
     * TextUtils.equals treats null without throwing, so a missing key gives false. Under dispatch,
     * the Boolean result is unboxed into the primitive return.
     */
    public boolean isShowLineIndicator() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? (Boolean)change.ipc$dispatch("isShowLineIndicator.()Z", new Object[]{this}) : TextUtils.equals(this.showLineIndicator, "true");
    }

    /**
     * With the built-in config useLottie is "true", so this returns true. A stored config that
     * lacks the key makes it return false.
     */
    public boolean isUseLottie() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? (Boolean)change.ipc$dispatch("isUseLottie.()Z", new Object[]{this}) : TextUtils.equals(this.useLottie, "true");
    }

    /**
     * The setter takes text, not a boolean. setUseLottie("yes") makes isUseLottie return false,
     * and only "true" turns it on.
     */
    public void setUseLottie(String useLottie) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setUseLottie.(Ljava/lang/String;)V", new Object[]{this, useLottie});
        } else {
            this.useLottie = useLottie;
        }
    }

    /**
     * This is a non-static inner class, so creating one with new requires an enclosing
     * MainTabModel instance.
     */
    public class TabModel implements Serializable {
        /**
         * This hook is separate from the outer class's field and controls only TabModel accessors.
         */
        public static transient volatile IpChange $ipChange;
        /**
         * The built-in config uses 0 to 4 in list order, but nothing here checks that index equals
         * the entry's position in tabs.
         */
        private int index;
        private boolean largeIcon;
        /**
         * This public field has no accessor, so it is read and written directly and bypasses
         * $ipChange dispatch. The same holds for rewriteUrl1.
         */
        public boolean locationRequired;
        private boolean loginRequired;
        private String name;
        /**
         * The built-in config sets no rewriteUrl, so the field stays null for those tabs.
         */
        private String rewriteUrl;
        public String rewriteUrl1;
        private String selectIcon;
        private String tag;
        private String tip;
        private int type;
        private String unSelectIcon;
        private String uri;

        public int getIndex() {
            IpChange change = $ipChange;
            // Under dispatch, the result is cast to Number and converted with intValue, so any
            // boxed numeric type works as the handler's return value.
            return change != null && change instanceof IpChange ? ((Number)change.ipc$dispatch("getIndex.()I", new Object[]{this})).intValue() : this.index;
        }

        public void setIndex(int index) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                // The int argument is boxed into the Object[] that goes to the handler.
                change.ipc$dispatch("setIndex.(I)V", new Object[]{this, index});
            } else {
                this.index = index;
            }
        }

        public String getName() {
            IpChange change = $ipChange;
            return change != null && change instanceof IpChange ? (String)change.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this}) : this.name;
        }

        public void setName(String name) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("setName.(Ljava/lang/String;)V", new Object[]{this, name});
            } else {
                this.name = name;
            }
        }

        public String getSelectIcon() {
            IpChange change = $ipChange;
            return change != null && change instanceof IpChange ? (String)change.ipc$dispatch("getSelectIcon.()Ljava/lang/String;", new Object[]{this}) : this.selectIcon;
        }

        public void setSelectIcon(String selectIcon) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("setSelectIcon.(Ljava/lang/String;)V", new Object[]{this, selectIcon});
            } else {
                this.selectIcon = selectIcon;
            }
        }

        public String getUnSelectIcon() {
            IpChange change = $ipChange;
            return change != null && change instanceof IpChange ? (String)change.ipc$dispatch("getUnSelectIcon.()Ljava/lang/String;", new Object[]{this}) : this.unSelectIcon;
        }

        public void setUnSelectIcon(String unSelectIcon) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("setUnSelectIcon.(Ljava/lang/String;)V", new Object[]{this, unSelectIcon});
            } else {
                this.unSelectIcon = unSelectIcon;
            }
        }

        /**
         * This returns the raw uri. rewriteUrl is held separately, and this getter does not
         * consult it.
         */
        public String getUri() {
            IpChange change = $ipChange;
            return change != null && change instanceof IpChange ? (String)change.ipc$dispatch("getUri.()Ljava/lang/String;", new Object[]{this}) : this.uri;
        }

        public String getRewriteUrl() {
            IpChange change = $ipChange;
            return change != null && change instanceof IpChange ? (String)change.ipc$dispatch("getRewriteUrl.()Ljava/lang/String;", new Object[]{this}) : this.rewriteUrl;
        }

        public void setRewriteUrl(String rewriteUrl) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("setRewriteUrl.(Ljava/lang/String;)V", new Object[]{this, rewriteUrl});
            } else {
                this.rewriteUrl = rewriteUrl;
            }
        }

        public void setUri(String uri) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("setUri.(Ljava/lang/String;)V", new Object[]{this, uri});
            } else {
                this.uri = uri;
            }
        }

        /**
         * The flag is false when the JSON omits the key. In the built-in config, only tabs 2
         * (my_house) and 4 (mine) set it.
         */
        public boolean isLoginRequired() {
            IpChange change = $ipChange;
            return change != null && change instanceof IpChange ? (Boolean)change.ipc$dispatch("isLoginRequired.()Z", new Object[]{this}) : this.loginRequired;
        }

        public void setLoginRequired(boolean loginRequired) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("setLoginRequired.(Z)V", new Object[]{this, loginRequired});
            } else {
                this.loginRequired = loginRequired;
            }
        }

        public void setTag(String tag) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("setTag.(Ljava/lang/String;)V", new Object[]{this, tag});
            } else {
                this.tag = tag;
            }
        }

        public String getTag() {
            IpChange change = $ipChange;
            return change != null && change instanceof IpChange ? (String)change.ipc$dispatch("getTag.()Ljava/lang/String;", new Object[]{this}) : this.tag;
        }

        /**
         * The built-in config has no tip key, so this returns null for its tabs.
         */
        public String getTip() {
            IpChange change = $ipChange;
            return change != null && change instanceof IpChange ? (String)change.ipc$dispatch("getTip.()Ljava/lang/String;", new Object[]{this}) : this.tip;
        }

        public void setTip(String tip) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("setTip.(Ljava/lang/String;)V", new Object[]{this, tip});
            } else {
                this.tip = tip;
            }
        }

        public int getType() {
            IpChange change = $ipChange;
            return change != null && change instanceof IpChange ? ((Number)change.ipc$dispatch("getType.()I", new Object[]{this})).intValue() : this.type;
        }

        public void setType(int type) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("setType.(I)V", new Object[]{this, type});
            } else {
                this.type = type;
            }
        }

        /**
         * Only tab 2 of the built-in config sets largeIcon. Every other tab gets the default
         * false.
         */
        public boolean isLargeIcon() {
            IpChange change = $ipChange;
            return change != null && change instanceof IpChange ? (Boolean)change.ipc$dispatch("isLargeIcon.()Z", new Object[]{this}) : this.largeIcon;
        }

        public void setLargeIcon(boolean largeIcon) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("setLargeIcon.(Z)V", new Object[]{this, largeIcon});
            } else {
                this.largeIcon = largeIcon;
            }
        }

        /**
         * Without dispatch this returns false for every tab, whatever its fields hold. Only an
         * installed $ipChange handler can make it return true.
         */
        public boolean isWeexPage() {
            IpChange change = $ipChange;
            return change != null && change instanceof IpChange ? (Boolean)change.ipc$dispatch("isWeexPage.()Z", new Object[]{this}) : false;
        }
    }
}
