/*
 * Binds an entrance banner row. inflateView collects the title, level, subtitle, background, icon
 * containers and close icon from one layout, and bindModel fills each from the model, hiding parts
 * whose text is empty. Promotion memos, when present, are joined into one coloured string that
 * replaces the title. applyStyles then applies named style keys, sets the box height from the
 * "Entrance" style, and loads the icon images, whose URLs were stored as view tags during binding.
 * A null or invalid model hides the root and detaches its children.
 */
package app.support;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.kit.utils.DensityUtil;
import com.taobao.android.detail.kit.view.widget.base.DetailIconFontTextView;
import com.taobao.android.detail.datasdk.model.datamodel.node.ResourceNode;
import com.taobao.android.detail.sdk.utils.ColorParser;
import com.taobao.android.detail.sdk.vmodel.main.EntranceModel;

import java.util.ArrayList;

public class EntranceHolder extends
		com.taobao.android.detail.kit.view.holder.DetailViewHolder<EntranceModel> {
	private LinearLayout leftIcons;
	private LinearLayout rightIcons;
	/**
	 * Set to null by clearRootView, which runs on a null or invalid model and on destroy.
	 */
	RelativeLayout rootView;
	private LinearLayout entranceBox;

	private DetailIconFontTextView leftIconText;
	private AliImageView leftImage;
	private DetailIconFontTextView rightIconText;
	private AliImageView rightImage;
	private AliImageView backgroundImage; // 背景图
	private AliImageView closeImage; // 关闭图标

	private DetailIconFontTextView titleText; // 主标题
	private DetailIconFontTextView subtitleText; // 副标题
	private DetailIconFontTextView levelText; // 第三段标题

	/**
	 * Compared against the model's icon type fields. For the left icon, 1 and 2 both produce an
	 * icon-font text.
	 */
	private final int kindImage = 0;
	private final int kindFont = 1;
	private final int kindFontAlt = 2;
	private final int levelImage = 0;
	private final int levelFont = 1;

	/**
	 * Image options for the left and right icons. They are built on the first applyStyles call,
	 * using the height from that call, and then reused.
	 */
	private Size2 imageOptions = null;

	public EntranceHolder(Context context) {
		super(context);
	}

	@Override
	protected View inflateView(Context context) {
		this.rootView = (RelativeLayout) View.inflate(context,
					R.layout.detail_base_taobao_entrance_view, null);
		this.titleText = (DetailIconFontTextView) this.rootView
					.findViewById(R.id.detail_entrance_title);
		this.backgroundImage = (AliImageView) this.rootView
					.findViewById(R.id.detail_entrance_bg);
		this.subtitleText = (DetailIconFontTextView) this.rootView
					.findViewById(R.id.detail_entrance_subtitle);
		this.leftIcons = (LinearLayout) this.rootView
					.findViewById(R.id.detail_entrance_load);
		this.levelText = (DetailIconFontTextView) this.rootView
					.findViewById(R.id.detail_entrance_level);
		this.rightIcons = (LinearLayout) this.rootView
					.findViewById(R.id.detail_entrance_icons);
		this.entranceBox = (LinearLayout) this.rootView
					.findViewById(R.id.detail_entrance_box);
		this.closeImage = (AliImageView) this.rootView
					.findViewById(R.id.detail_entrance_close);
		return this.rootView;
	}

	@Override
	protected void bindModel(EntranceModel vm) {
		// The root is hidden before its children are removed, so a rebind with a bad model shows
		// nothing.
		if (vm == null || !vm.isValid()) {
			if (this.rootView != null) {
				this.rootView.setVisibility(View.GONE);
			}
			clearRootView();
			return;
		}

		String title = vm.title;
		String subtitle = vm.subtitle;
		String rightIconImage = vm.rightIcon;
		String leftIconImage = vm.leftIcon;
		String backgroundImage = vm.backgroundImage;
		String level = vm.level;
		ArrayList<ResourceNode.SalePromotion.Memo> memos = vm.memos;
		String closeImage = vm.closeIcon;
		
		if (!TextUtils.isEmpty(backgroundImage)) { // 背景图片
			DetailImageLoader.with(context).loadImage(this.backgroundImage, backgroundImage);
			this.backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			this.backgroundImage.setVisibility(View.VISIBLE);
		} else {
			this.backgroundImage.setVisibility(View.GONE);
		}

		// The container is emptied on every bind so icons do not pile up across rebinds, and a
		// fresh icon view is created each time.
		this.leftIcons.removeAllViews();
		if (!TextUtils.isEmpty(leftIconImage)) { // 左方图标
			switch (vm.leftIconType) {
				// For an image icon only the URL is stored, as the view's tag. The image is loaded
				// later in applyStyles, once the height is known.
				case kindImage:
					this.leftImage = new AliImageView(context);
					this.leftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					this.leftImage.setAdjustViewBounds(true);
					this.leftImage.setTag(leftIconImage);
					this.leftIcons.addView(this.leftImage);
					break;
				case kindFont:
				case kindFontAlt:
					this.leftIconText = new DetailIconFontTextView(
								context);
					this.leftIconText.setTextSize(
								TypedValue.COMPLEX_UNIT_DIP, 14);
					this.leftIconText.setText(leftIconImage);
					this.leftIconText.setGravity(Gravity.CENTER);
					this.leftIconText.setTextColor(context.getResources()
								.getColor(R.color.detail_entrance_subtitle_color));
					this.leftIcons.addView(this.leftIconText);
					break;
			}
			this.leftIcons.setVisibility(View.VISIBLE);
		} else {
			this.leftIcons.setVisibility(View.GONE);
		}

		this.rightIcons.removeAllViews();
		if (!TextUtils.isEmpty(rightIconImage)) { // 右方图标
			switch (vm.rightIconType) {
				case kindImage:
					this.rightImage = new AliImageView(context);
					this.rightImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					this.rightImage.setAdjustViewBounds(true);
					this.rightIcons.addView(this.rightImage);
					// As on the left, the URL waits in the tag until applyStyles loads it.
					this.rightImage.setTag(rightIconImage);
					break;
				case kindFont:
					this.rightIconText = new DetailIconFontTextView(
								context);
					this.rightIconText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
								14);
					this.rightIconText.setText(rightIconImage);
					this.rightIconText.setGravity(Gravity.CENTER);
					this.rightIconText.setTextColor(context.getResources()
								.getColor(R.color.detail_entrance_subtitle_color));
					this.rightIcons.addView(this.rightIconText);
					break;
			}
			this.rightIcons.setVisibility(View.VISIBLE);
		} else {
			this.rightIcons.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(title)) { // 主标题
			this.titleText.setText(title);
			this.titleText.setVisibility(View.VISIBLE);
		} else {
			this.titleText.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(level)) {
			this.levelText.setText(level);
			this.levelText.setVisibility(View.VISIBLE);
		} else {
			this.levelText.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(subtitle)) {// 副标题
			this.subtitleText.setText(subtitle);
			this.subtitleText.setVisibility(View.VISIBLE);
			// Existing params are reused. A fresh set gets wrap-content width and a height of 42
			// via DeviceInfo2.toPx. The cast assumes the subtitle sits in a LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.subtitleText.getLayoutParams();
			if(params == null){
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DeviceInfo2.toPx(42));
			}
			int rightMargin = 0;
			// The margin depends on the right icon container, which was shown or hidden just
			// above, so the subtitle uses a different right margin when an icon is present.
			if(this.rightIcons.getVisibility() == View.VISIBLE){
				rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.detail_entrance_subtitle_exists_right_icon_right_margin);
			} else {
				rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.detail_entrance_subtitle_not_exists_right_icon_right_margin);
			}
			params.setMargins(0, 0, rightMargin, 0);
			this.subtitleText.setLayoutParams(params);
		} else {
			this.subtitleText.setVisibility(View.GONE);
		}

		// For example, memos "Save " and "10%" give the text "Save 10%" with ranges [0,5) and
		// [5,8). Only memos that carry a colour get a span applied.
		if (memos != null && memos.size() != 0) { // 拼接促销文案并按颜色着色
			StringBuffer allText = new StringBuffer();
			if (this.memoSpans == null) {
				this.memoSpans = new ArrayList<EntranceHolder.MemoSpan>();
			}
			// The span list is a field reused across binds, so it is cleared before this model's
			// memos are recorded.
			this.memoSpans.clear();
			int startIndex = 0;
			for (ResourceNode.SalePromotion.Memo memo : memos) {
				MemoSpan span = new MemoSpan();
				// start is the buffer length before appending and end is the length after, giving
				// each memo its own half-open character range.
				startIndex = allText.length();
				span.start = startIndex;
				allText.append(memo.text);
				span.end = allText.length();
				if (!TextUtils.isEmpty(memo.textColor)) {
					span.style = new ForegroundColorSpan(
								ColorParser.parseColor(memo.textColor));
				}
				this.memoSpans.add(span);
			}
			SpannableString strText = new SpannableString(allText.toString());
			for (MemoSpan span : this.memoSpans) {
				if (span != null && span.style != null) {
					strText.setSpan(span.style, span.start, span.end,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			// The joined memo text overwrites any title set above and makes the title visible even
			// when the plain title was empty.
			this.titleText.setText(strText);
			this.titleText.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(closeImage)) {
			// The key combines the component key and rule id; for example, key "k" with rule "r"
			// gives "detail-k-r".
			String key = "detail-" + vm.component.key + "-" + vm.component.ruleId;
			// The flag is set right after the icon is shown, so the close icon appears on the
			// first bind for a key and stays hidden on later binds that find the flag set.
			if (!ShownFlagStore.isShown(context, key)) {
				this.closeImage.setVisibility(View.VISIBLE);
				Size2 options = new Size2();
				options.fullScreen = true;
				options.height = DensityUtil.dp2px(context, 30.0F);
				options.transparent = true;
				DetailImageLoader.with(context).load(this.closeImage, closeImage, options);
				// Tapping hides only the close icon view; the rest of the banner stays.
				this.closeImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						EntranceHolder.this.closeImage.setVisibility(View.GONE);
					}
				});

				ShownFlagStore.setShown(context, key, true);
			}
		}

		// Runs after all binding so styles reach the views just filled and created.
		applyStyles();

		if (TextUtils.equals(vm.component.ruleId, "TB_VIP_Banner")) {
			ViewGroup.LayoutParams params = rootView.getLayoutParams();
			if (params != null) {
				// For example, a screen_width of 1080 gives 1080 * 30 / 375 = 86.4, truncated to
				// 86, keeping a 30:375 ratio to screen width. This applies only when the root
				// already has layout params.
				params.height = (int) (DeviceInfo2.screen_width * 30f / 375f);
				rootView.setLayoutParams(params);
			}
		}
	}

	protected void loadImage(String imgUrl, Size2 options,
				AliImageView currentView) {

		DetailImageLoader.with(context).load(currentView, imgUrl, options);
	}

	@SuppressWarnings("deprecation")
	private void applyStyles() {

		DetailStyleUtils.applyStyle(this.subtitleText, viewModel, "EntranceSubTlt");
		DetailStyleUtils.applyStyle(this.titleText, viewModel, "EntranceTlt");
		DetailStyleUtils.applyStyle(this.levelText, viewModel, "EntranceLvl");

		DetailStyleUtils.applyStyle(this.rootView, viewModel, "Entrance");

		// Each side styles its image view if one exists, otherwise its icon-font text, under the
		// same key.
		if (this.leftImage != null) {
			DetailStyleUtils.applyStyle(this.leftImage, viewModel, "EntranceLg");
		} else if (this.leftIconText != null) {
			DetailStyleUtils.applyStyle(
						this.leftIconText, viewModel, "EntranceLg");
		}

		if (this.rightImage != null) {
			DetailStyleUtils.applyStyle(
						this.rightImage, viewModel, "EntranceIcon");
		} else if (this.rightIconText != null) {
			DetailStyleUtils.applyStyle(
						this.rightIconText, viewModel, "EntranceIcon");
		}
		Object aHeight = DetailStyleUtils.getStyleValue(viewModel, "Entrance",
					"height");
		// Starts from DeviceInfo2.SIZE_42 and switches to the style's "height" value when present
		// and parseable. For example, "50" gives 50, while any parse failure keeps SIZE_42.
		int heightDip = DeviceInfo2.SIZE_42;
		if (aHeight != null) {
			try {
				heightDip = NumberParser2.parseInt(aHeight.toString());
			} catch (Throwable err) {
				heightDip = DeviceInfo2.SIZE_42;
			}
		}
		// The box and, when it is shown, the background image both receive this same height.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.entranceBox.getLayoutParams();
		if (params == null) {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightDip);
		}
		params.height = heightDip;
		this.entranceBox.setLayoutParams(params);

		if (this.backgroundImage.getVisibility() == View.VISIBLE) { // 背景图片
			params = (RelativeLayout.LayoutParams) this.backgroundImage.getLayoutParams();
			if (params == null) {
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightDip);
			}
			params.height = heightDip;
			this.backgroundImage.setLayoutParams(params);
		}

		// Built only once, so a later change of the style height does not reach these options.
		if(this.imageOptions == null){
			this.imageOptions = new Size2();
			imageOptions.fullScreen = true;
			imageOptions.height = heightDip;
			imageOptions.transparent = true;
		}
		// The URL comes from the tag set during binding. A missing tag throws in toString, and the
		// catch skips the load.
		if(this.leftImage != null) {
			try{
				this.loadImage(this.leftImage.getTag().toString(), this.imageOptions, this.leftImage);
			}catch(Throwable err){}
		}
		if(this.rightImage != null) {
			try{
				this.loadImage(this.rightImage.getTag().toString(), this.imageOptions, this.rightImage);
			}catch(Throwable err){}
		}
	}

	/**
	 * One coloured range of the joined memo text; style stays null when the memo had no colour.
	 */
	class MemoSpan {
		public CharacterStyle style;
		public int start;
		public int end;
	}

	private ArrayList<MemoSpan> memoSpans = null;

	@Override
	public void onDestroy() {
		super.onDestroy();
		clearRootView();
	}
	
	private void clearRootView(){
		if(this.rootView != null){
			this.rootView.removeAllViews();
			this.rootView = null;
		}
	}
}
