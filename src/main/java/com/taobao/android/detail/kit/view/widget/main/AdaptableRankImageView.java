/*
 * Draws a row of one repeated rank icon on top of whatever the base image view draws. A caller
 * picks the icon and the repeat count with one of the setRankType overloads, which also loads the
 * bitmap; onMeasure then sizes the view as a strip of square cells, and onDraw tiles the bitmap
 * across the laid-out width. Nothing is drawn until enableRankDraw is called. The sizing setters
 * do not request a new layout, so they take effect only on the next measure or draw pass.
 */
package com.taobao.android.detail.kit.view.widget.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alibaba.android.imagecompat.AliImageView;

import app.support.DeviceInfo2;
import app.support.DetailLogger;

/**
 * 自动适应大小的等级图标组件
 */
public class AdaptableRankImageView extends AliImageView {
	
	/**
	 * setRankType compares type with 0 directly, so any nonzero type selects the seller icons.
	 */
	public static final int USER_TYPE_BUYER = 0;
	public static final int USER_TYPE_SELLER = 1;
	
	/**当前使用的资源ID*/
	private int drawableid = 0;
	/**等级数量*/
	private int drawablecount = 0;
	/**等级图标位图*/
	private Bitmap mBitmap;
	/**每个图片的宽度*/
	private int width;
	/**每个图片占用的空间宽度*/
	private int baseWidth;
	/**每个图片的高度*/
	private int height;
	private int baseHeight;
	/**图片的上下留空高度*/
	private int bitmapTop;
	/**绘制的图片区域*/
	private RectF bitmapRect = new RectF();
	/**绘制的实际图片宽度*/
	private int bitmapWidth;
	/**绘制的实际图片高度*/
	private int bitmapHeight;
	/**图片的预留空间*/
	private int padding;
	/**每个图片之间的间隔*/
	private int basePadding;
	private int mHeight;
	
	/**是否允许绘制等级图案*/
	private boolean enablerankdraw = false;

	public AdaptableRankImageView(Context context) {
		super(context);
		init();
	}
	
	public AdaptableRankImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public AdaptableRankImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		// In edit mode the base sizes stay 0.
		if(isInEditMode()) return;
		basePadding = DeviceInfo2.SIZE_4;
		baseWidth = DeviceInfo2.SIZE_16;
		baseHeight = DeviceInfo2.SIZE_16;
	}
	
	/**设置显示高度，0高度无效*/
	public void setHeight(int h) {
		// Zero is accepted here, but onMeasure treats 0 as unset and falls back to baseHeight.
		if(h < 0) return;
		mHeight = h;
	}
	
	/**设置每个图片之间的间隔*/
	public void setItemPadding(int padding) {
		basePadding = padding;
	}
	
	/**设置每个图片显示占用的宽度*/
	public void setItemWidth(int w) {
		baseWidth = w;
	}
	
	/**设置每个图片显示占用的高度*/
	public void setItemHeight(int h) {
		baseHeight = h;
	}
	
	/**设置不允许绘制等级图案*/
	public void disableRankDraw() {
		enablerankdraw = false;
	}
	
	/**允许绘制等级图案*/
	public void enableRankDraw() {
		enablerankdraw = true;
	}
	
	/**
	 * 设置等级类型
	 * @param type	USER_TYPE_BUYER 或 USER_TYPE_SELLER
	 * @param level 1 红心 2 黄钻 3 皇冠 4 紫冠
	 */
	public void setRankType(int type,int level,int id) {
		// The third argument becomes the icon count unchanged. An unknown level sets the count to
		// 0, which makes onMeasure defer to the base view and onDraw draw nothing.
		if(type == 0) {
			if(level == 1) {
				drawableid = 2131231441;
				drawablecount = id;
			}else if(level == 2) {
				drawableid = 2131231442;
				drawablecount = id;
			}else if(level == 3) {
				drawableid = 2131231439;
				drawablecount = id;
			}else if(level == 4) {
				drawableid = 2131231440;
				drawablecount = id;
			}else {
				drawableid = 2131231441;
				drawablecount = 0; 
			}
		}
		else {
			if(level == 1) {
				drawableid = 2131233136;
				drawablecount = id;
			}else if(level == 2) {
				drawableid = 2131233133;
				drawablecount = id;
			}else if(level == 3) {
				drawableid = 2131233134;
				drawablecount = id;
			}else if(level == 4) {
				drawableid = 2131233135;
				drawablecount = id;
			}else {
				drawableid = 2131233136;
				drawablecount = 0; 
			}
		}
		// The bitmap is reloaded only when there is something to draw, so a count of 0 keeps the
		// previous mBitmap, which onDraw then ignores.
		if(drawableid > 0 && drawablecount > 0) {
			Drawable drawable = DeviceInfo2.getContext().getDrawable(drawableid);
			if(drawable != null && drawable instanceof BitmapDrawable) {
				mBitmap = ((BitmapDrawable)drawable).getBitmap();
			}
		}
	}
	
	/**
	 * 设置信誉等级类型
	 * @param type	USER_TYPE_BUYER 或 USER_TYPE_SELLER
	 * @param id	信誉值
	 */
	public void setRankType(int type, int id) {
		// Each tier spans five values, and the count is the offset within the tier. For example,
		// id 13 falls in 11..15 and gives count 13 - 10 = 3. Values above 20 clamp to five icons
		// of the last tier, 0 shows one icon of the first tier, and negatives give count 0.
		if(type == 0) {
			if(id > 0 && id <= 5) {
				drawableid = 2131231441;
				drawablecount = id;
				setContentDescription("等级" + drawablecount + "红心");
			}else if(id >= 6 && id <= 10) {
				drawableid = 2131231442;
				drawablecount = id - 5;
				setContentDescription("等级" + drawablecount + "黄钻");
			}else if(id >= 11 && id <= 15) {
				drawableid = 2131231439;
				drawablecount = id - 10;
				setContentDescription("等级" + drawablecount + "皇冠");
			}else if(id >= 16 && id <= 20) {
				drawableid = 2131231440;
				drawablecount = id - 15;
				setContentDescription("等级" + drawablecount + "紫冠");
			}else if(id > 20) {
				drawableid = 2131231440;
				drawablecount = 5;
				setContentDescription("等级" + drawablecount + "紫冠");
			}else if(id == 0){
				drawableid = 2131231441;
				drawablecount = 1;
				setContentDescription("等级" + drawablecount + "红心");
			}
			else {
				drawableid = 2131231441;
				drawablecount = 0;
			}
		}else {
		
		// This seller branch sets no content description.
		if(id > 0 && id <= 5) {
			drawableid = 2131233136;
			drawablecount = id;
		}else if(id >= 6 && id <= 10) {
			drawableid = 2131233133;
			drawablecount = id - 5;
		}else if(id >= 11 && id <= 15) {
			drawableid = 2131233134;
			drawablecount = id - 10;
		}else if(id >= 16 && id <= 20) {
			drawableid = 2131233135;
			
			
			drawablecount = id - 15;
		}else if(id > 20) {
			drawableid = 2131233135;
			drawablecount = 5;
		}else if(id == 0){
			drawableid = 2131233136;
			drawablecount = 1;
		}
		else {
			drawableid = 2131233136;
			drawablecount = 0;
		}
		}
		
		
		if(drawableid > 0 && drawablecount > 0) {
			Drawable drawable = DeviceInfo2.getContext().getDrawable(drawableid);
			if(drawable != null && drawable instanceof BitmapDrawable) {
				mBitmap = ((BitmapDrawable)drawable).getBitmap();
			}
		}
	}
	
	/**
	 * This only drops references; it does not recycle the bitmap.
	 */
	public void destroy() {
		if(mBitmap != null) {
			mBitmap = null;
		}
		if(bitmapRect != null) bitmapRect = null;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(drawableid > 0 && drawablecount > 0) {
			// The measure specs are ignored, and each cell is as wide as it is tall. For example,
			// with h 16, count 3 and padding 4: w = 16*3 + 4*2 = 56.
			int h = mHeight > 0 ? mHeight : baseHeight;	//宽度，高度分割
			int w = h * drawablecount + basePadding * (drawablecount - 1);
			setMeasuredDimension(w, h);
			return;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(!enablerankdraw) return;
		if(mBitmap != null && drawablecount > 0) {
			// 宽度，高度分割
            width = getWidth() / drawablecount;
            // If the cell is narrower than one base icon plus its gap, the icon shrinks to a
            // square of the cell width minus SIZE_2. For example, width 54 with count 3 gives 18;
            // against 16 + 4 = 20 this takes the shrink path.
            if (width < baseWidth + basePadding) {
                padding = DeviceInfo2.SIZE_2;
                height = width - padding;
                bitmapWidth = height;
            } else {
                // Otherwise the base sizes are used, with a stride of baseWidth + basePadding, so
                // any extra view width is left empty on the right.
                padding = basePadding;
                height = baseHeight;
                width = baseWidth + padding;
                bitmapWidth = baseWidth;
            }
            bitmapHeight = height;
            // This centers the icons vertically within the view.
            bitmapTop = (getHeight() - bitmapHeight) / 2;
            bitmapRect.left = 0;
            bitmapRect.right = bitmapRect.left + bitmapWidth;
            bitmapRect.top = bitmapTop;
            bitmapRect.bottom = bitmapRect.top + bitmapHeight;
            try {
                for (int i = 0; i < drawablecount; i++) {
                    // offsetTo keeps the rectangle's size and moves its left edge to the start of
                    // cell i.
                    bitmapRect.offsetTo(width * i, bitmapTop);
                    canvas.drawBitmap(mBitmap, null, bitmapRect, null);
                }
            }catch (Exception e) {
                // The exception is logged, so a failing draw does not propagate out of onDraw.
                DetailLogger.printThrowable(e);
            }
		}
	}
}
