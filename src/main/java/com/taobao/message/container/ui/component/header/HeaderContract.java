package com.taobao.message.container.ui.component.header;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;

/**
 * The navigation bar's props (the page config's naviBar) and the interface other layers reach it by.
 */
public interface HeaderContract {

    class Props {
        public DynamicViewVO title;
        public DynamicViewVO subTitle;
        public DynamicViewVO left;
        public DynamicViewVO right;
        public DynamicViewVO more;
        public String fontColor;
        public String bgColor;
        public String bgColorImmersive;
        public Integer visible;
        /** "1" centres the title. */
        public String titleNeedCenter;
        /** "0" hides the line under the bar. */
        public String useDivideLine;
        public boolean useActionBar;

        public DynamicViewVO getTitle() {
            return title;
        }

        public DynamicViewVO getSubTitle() {
            return subTitle;
        }

        public DynamicViewVO getLeft() {
            return left;
        }

        public DynamicViewVO getRight() {
            return right;
        }

        public DynamicViewVO getMore() {
            return more;
        }

        public String getFontColor() {
            return fontColor;
        }

        public String getBgColor() {
            return bgColor;
        }

        public String getBgColorImmersive() {
            return bgColorImmersive;
        }

        public Integer getVisible() {
            return visible;
        }

        public boolean isTitleInCenter() {
            return "1".equals(titleNeedCenter);
        }

        public boolean isUseDivideLine() {
            return !"0".equals(useDivideLine);
        }

        public boolean isUseActionBar() {
            return useActionBar;
        }
    }

    interface Interface {
        void setTitle(DynamicViewVO vo);

        void setSubTitle(DynamicViewVO vo);

        void setLeftItem(DynamicViewVO vo);

        void setRightItem(DynamicViewVO vo);

        void setMoreItem(DynamicViewVO vo);

        void setTips(DynamicViewVO vo);

        void updateTitle(DynamicViewVO vo);

        void updateSubTitle(DynamicViewVO vo);

        void updateLeftItem(DynamicViewVO vo);

        void updateRightItem(DynamicViewVO vo);

        void updateMoreItem(DynamicViewVO vo);

        void setBackgroundColor(String color);

        void setBackground(Drawable drawable);

        void setBackgroundColorWithImmersive(String color);

        void setBackgroundWithImmersive(Drawable drawable);

        void setFontColor(String color);

        void setStatusFontColor(String color);

        void setVisibility(int visibility);

        boolean isActionBar();

        DynamicViewVO getItemVO(String key);

        @Nullable
        View getItemView(String key);
    }
}
