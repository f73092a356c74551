/*
 * Each test builds a description view model from fastjson text. Most turn the model into a view
 * through show(), which asks the description holder factory for a holder, renders the model,
 * attaches the view to a FrameLayout page and then updates the holder. Outcomes are read in three
 * ways: link events recorded for this activity, URLs caught by a Nav preprocessor and handlers
 * registered on the activity's event center for given event ids. A few tests call render and
 * update on a holder directly to check spacing, hot-area layout or exposure events.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.event.basic.DynamicEventIdEvent;
import com.taobao.android.detail.sdk.event.basic.LinkEvents;
import com.taobao.android.detail.sdk.event.basic.ParamsMapEvent;
import com.taobao.android.detail.sdk.event.params.ShopParams;
import com.taobao.android.detail.sdk.event.EventResult;
import com.taobao.android.detail.sdk.vmodel.desc.ActivityPicViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.BannerDescModel;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.ComponentExtra;
import com.taobao.android.detail.sdk.vmodel.desc.HotAreaDescModel;
import com.taobao.android.detail.sdk.vmodel.desc.ImageBannerViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.QualityViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.SpaceDescModel;
import com.taobao.android.detail.sdk.vmodel.desc.TextViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.ThreeDViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.VideoDescViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.WearInfoViewModel;
import com.taobao.android.nav.Nav;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.t3d.T3dGLSurfaceView;
import com.taobao.tphome.host.NavCapture;
import com.taobao.tphome.host.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.support.DescViewFactoryImpl;
import app.support.IconTitleViewModel;
import app.support.DeviceInfo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Description modules built by the description holder factory from their view models: a picture whose
 * tap posts its link, a text, a banner whose item tap opens the item's page.
 */
@RunWith(RobolectricTestRunner.class)
public class DescHoldersTest {

    /**
     * Catches Nav navigations; it is registered per test and removed in tearDown.
     */
    private final NavCapture capture = new NavCapture();
    /**
     * The URLs opened through link events, recorded for the activity created in setUp.
     */
    private List<String> links;
    private Activity activity;
    private FrameLayout page;

    @Before
    public void setUp() {
        Nav.registerPreprocessor(capture);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new FrameLayout(activity);
        activity.setContentView(page);
        links = LinkEvents.record(activity);
    }

    @After
    public void tearDown() {
        Nav.unregisterPreprocessor(capture);
    }

    /**
     * The holder is cast to a raw type because the factory can return a holder for any model type.
     * Update runs after the view is attached to the page, so the isShown checks see a view inside
     * the activity's window.
     */
    private View show(BaseViewModel model) {
        BaseDescHolder<BaseViewModel> holder = (BaseDescHolder) new DescViewFactoryImpl().create(activity, model);
        View view = holder.render(model);
        page.addView(view);
        holder.update(model);
        return view;
    }

    @Test
    public void pictureTextAndBannerShowAndTheirTapsOpenTheirLinks() {
        ImageBannerViewModel picture = new ImageBannerViewModel(new ComponentModel());
        picture.applyJson(JSON.parseObject("{data:{bgUrl:'https://img.example/desc1.jpg',jumpUrl:'https://m.tphome.com/shop?id=7',width:750,height:400}}"));
        View image = show(picture);
        assertTrue(image instanceof ImageView && image.isShown());
        // The picture's tap posts its jumpUrl as a link event. Nav sees nothing from it, since the
        // capture later holds only the banner item's URL.
        image.performClick();
        assertEquals("[https://m.tphome.com/shop?id=7]", links.toString());

        TextViewModel text = new TextViewModel(new ComponentModel());
        text.parseData(JSON.parseObject("{text:'纯棉面料，亲肤透气',textColor:'#333333',alignment:'2',hasDoubleLine:false,textHeight:40}"));
        show(text);
        assertTrue(Views.withText(page, "纯棉面料，亲肤透气").isShown());

        BannerDescModel banner = new BannerDescModel(new ComponentModel());
        banner.parseData(JSON.parseObject("{imageUrl:'https://img.example/match.jpg',title:'搭配推荐',trackPoint:'Banner',"
                + "items:[{imageUrl:'https://img.example/i1.jpg',targetUrl:'https://m.tphome.com/item?id=11'},"
                + "{imageUrl:'https://img.example/i2.jpg',targetUrl:'https://m.tphome.com/item?id=12'}]}"));
        View bannerView = show(banner);
        assertTrue(Views.withText(bannerView, "搭配推荐").isShown());
        ViewGroup items = bannerView.findViewById(com.taobao.taobao.R.id.item_container);
        // Two items in the JSON give two item rows in the container.
        assertEquals(2, items.getChildCount());
        // the second item sits under its tip text; its picture is the first child of its row
        ViewGroup second = (ViewGroup) ((ViewGroup) items.getChildAt(1)).getChildAt(1);
        second.getChildAt(0).performClick();
        // A banner item's tap goes through Nav, not a link event. Only the start of the URL is
        // checked, so anything appended after the item's target is allowed.
        assertEquals(1, capture.opened.size());
        assertTrue(capture.opened.get(0), capture.opened.get(0).startsWith("https://m.tphome.com/item?id=12"));
    }

    @Test
    public void theThreeDModelShowsItsDownloadedSceneInlineThenFullScreenAndFollowsThePage() throws Exception {
        // A three-byte file is placed in the external cache at t3d/sofa.t3d. The inline scene path
        // equals this file, so the model's URL, which has no scheme and has a query, resolves to
        // that cached name.
        File scene = new File(activity.getExternalCacheDir(), "t3d/sofa.t3d");
        scene.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(scene);
        out.write(new byte[]{1, 2, 3});
        out.close();
        ThreeDViewModel model = new ThreeDViewModel(new ComponentModel());
        model.applyJson(JSON.parseObject("{threeDFileUrl:'img.example/3d/sofa.t3d?v=2'}"));
        View view = show(model);
        // inline the model turns by itself and takes no touches
        T3dGLSurfaceView inline = Views.first(view, T3dGLSurfaceView.class);
        assertEquals(scene.getAbsolutePath(), inline.scenePath);
        assertTrue(inline.autoRotate && !inline.gesture);

        // the page pausing (20028) drops the scene for the loading hint; resuming (20027) brings it back
        DynamicEventIdEvent pause = new DynamicEventIdEvent();
        pause.eventId = 20028;
        EventCenter.from(activity).post(pause);
        assertNull(Views.first(view, T3dGLSurfaceView.class));
        assertEquals(View.VISIBLE, view.findViewById(com.taobao.taobao.R.id.detail_t3d_loading_layout).getVisibility());
        DynamicEventIdEvent resume = new DynamicEventIdEvent();
        resume.eventId = 20027;
        EventCenter.from(activity).post(resume);
        assertTrue(Views.first(view, T3dGLSurfaceView.class) != null);

        // full screen: the scene moves into the dialog, where touches turn it
        Views.withText(view, "全屏").performClick();
        // After settling, the inline surface is gone from the module view, and the latest dialog
        // holds a surface with gestures on.
        Views.settle();
        assertNull(Views.first(view, T3dGLSurfaceView.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Views.first(dialog.getWindow().getDecorView(), T3dGLSurfaceView.class).gesture);
    }

    @Test
    public void theQualityModuleShowsItsRowsAndAPictureTapOpensAllItsPicturesAtThatRow() {
        final List<ShopParams> opened = new java.util.ArrayList<>();
        // Records the ShopParams carried by each event 20014, which the quality picture tap posts.
        EventCenter.from(activity).register(20014, new Event2() {
            @Override
            public EventOutcome handleEvent(Event event) {
                opened.add((ShopParams) event.getParam());
                return EventResult.SUCCESS;
            }

            @Override
            public ThreadMode getThreadMode() {
                return ThreadMode.MainThread;
            }
        });
        QualityViewModel quality = new QualityViewModel(new ComponentModel());
        quality.parseData(JSON.parseObject("{title:'质检报告',tags:['甲醛达标','E0级板材'],titles:['权威质检'],"
                + "contents:[{desc:'检测报告',images:['https://img.example/q1.jpg','https://img.example/q2.jpg']},"
                + "{desc:'板材证书',images:['https://img.example/q3.jpg']}]}"));
        View view = show(quality);
        Views.settle(activity);
        // The two tags are joined with four spaces into one text, and each content row shows its
        // desc.
        assertTrue(Views.shownTexts(view).containsAll(java.util.Arrays.asList("质检报告", "甲醛达标    E0级板材", "检测报告", "板材证书")));

        // Row 1 is the second content; its first child is the picture that is tapped.
        ViewGroup rows = view.findViewById(com.taobao.taobao.R.id.quality_list);
        ((ViewGroup) rows.getChildAt(1)).getChildAt(0).performClick();
        ShopParams gallery = opened.get(0);
        // The pictures of all rows are flattened in order: row 0 gives q1 and q2, and row 1 gives
        // q3.
        assertEquals("[https://img.example/q1.jpg, https://img.example/q2.jpg, https://img.example/q3.jpg]", gallery.imageUrls.toString());
        // The start index counts the pictures before the tapped row. Row 0 has two, so row 1's
        // first picture is at index 2.
        assertEquals(2, gallery.startIndex);
        // The tip for q3 is the only entry in titles.
        assertEquals("权威质检", gallery.imageTips.get("https://img.example/q3.jpg"));
    }

    @Test
    public void aDivisionTitleShowsItsIconGlyphAndText() {
        IconTitleViewModel title = new IconTitleViewModel(new ComponentModel());
        title.parseData(JSON.parseObject("{title:'商品参数',iconCode:'e6a3'}"));
        View view = show(title);
        // The hex text e6a3 in iconCode becomes the single character U+E6A3, shown before the
        // title.
        assertEquals("[\ue6a3, 商品参数]", Views.shownTexts(view).toString());
        // After iconCode is cleared, showing the model again through a new holder leaves only the
        // title.
        title.iconCode = null;
        assertEquals("[商品参数]", Views.shownTexts(show(title)).toString());
    }

    @Test
    public void anActivityPictureTakesItsSizeFromItsRatiosOfTheScreenWidth() {
        ActivityPicViewModel picture = new ActivityPicViewModel(new ComponentModel());
        picture.parseData(JSON.parseObject("{actPicUrl:'https://img.example/act.jpg',widthRatio:'1',heightRatio:'0.5'}"));
        ImageView image = (ImageView) ((ViewGroup) show(picture)).getChildAt(0);
        // Ratios 1 and 0.5 scale the screen width: on a 1080-pixel screen the picture is 1080 by
        // 540.
        assertEquals(DeviceInfo2.screen_width + " " + DeviceInfo2.screen_width / 2,
                image.getLayoutParams().width + " " + image.getLayoutParams().height);
        assertEquals("https://img.example/act.jpg", ((com.alibaba.android.imagecompat.AliImageView) image).getImageUrl());

        // without ratios: the screen's width, 19/40 of it high
        picture.parseData(JSON.parseObject("{actPicUrl:'https://img.example/act2.jpg'}"));
        image = (ImageView) ((ViewGroup) show(picture)).getChildAt(0);
        // Without ratios, integer arithmetic gives a height of 19 * 1080 / 40 = 513 pixels on a
        // 1080-pixel screen.
        assertEquals(19 * DeviceInfo2.screen_width / 40, image.getLayoutParams().height);
    }

    @Test
    public void aHotAreaIsLaidOverItsPictureAtItsFractions() {
        HotAreaDescModel area = new HotAreaDescModel(new ComponentModel());
        area.parseData(JSON.parseObject("{areaType:1,leftRatio:0.25,topRatio:0.25,rightRatio:0.75,bottomRatio:0.5}"));
        HotAreaDescHolder holder = (HotAreaDescHolder) new DescViewFactoryImpl().create(activity, area);
        View hot = holder.render(area);
        holder.update(area);
        // layoutHotArea receives the page and a 1000 by 400 picture size; the hot view is never
        // attached first.
        holder.layoutHotArea(page, 1000, 400);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) hot.getLayoutParams();
        // left 0.25 * 1000 = 250, top 0.25 * 400 = 100, width (0.75 - 0.25) * 1000 = 500, height
        // (0.5 - 0.25) * 400 = 100.
        assertEquals("250 100 500 100", lp.leftMargin + " " + lp.topMargin + " " + lp.width + " " + lp.height);
    }

    @Test
    public void theWearInfoModuleListsEachCardsAttributes() {
        WearInfoViewModel wear = new WearInfoViewModel(new ComponentModel());
        wear.parseData(JSON.parseObject("{title:'模特试穿',data:[{title:'模特A',wearData:[{name:'身高',content:'168cm'},{name:'尺码',content:'M'}]},"
                + "{title:'模特B',wearData:[{name:'身高',content:'175cm'}]}]}"));
        View view = show(wear);
        Views.settle(activity);
        List<String> texts = Views.shownTexts(view);
        // Each attribute shows as its name, a full-width colon and its content, and each card
        // title shows on its own.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("模特试穿", "模特A", "身高：168cm", "尺码：M", "模特B", "身高：175cm")));
    }

    @Test
    public void aDividerShowsALineOfItsHeightOrItsTitle() {
        SpaceDescModel line = new SpaceDescModel(new ComponentModel());
        line.parseData(JSON.parseObject("{bgColor:'#FFFFFF',spaceType:100,spaceHeight:10}"));
        View lineView = show(line).findViewById(com.taobao.taobao.R.id.space_line);
        assertTrue(lineView.isShown());
        // Type 100 shows the line at spaceHeight 10 converted to pixels, within one pixel to allow
        // for rounding.
        assertEquals(DeviceInfo2.toPx(10), lineView.getLayoutParams().height, 1);

        SpaceDescModel titled = new SpaceDescModel(new ComponentModel());
        titled.parseData(JSON.parseObject("{bgColor:'#FFFFFF',spaceType:101,title:'商品详情'}"));
        View titledView = show(titled);
        assertTrue(Views.withText(titledView, "商品详情").isShown());
        // Type 101 shows the title and hides the line.
        assertEquals(View.GONE, titledView.findViewById(com.taobao.taobao.R.id.space_line).getVisibility());
    }

    @Test
    public void aUserVideoCardShowsItsTitleAuthorAndLikes() {
        VideoDescViewModel video = new VideoDescViewModel(new ComponentModel());
        video.applyJson(JSON.parseObject("{thumbnails:'https://img.example/v1.jpg',title:'三人沙发实拍',author:'小林',updateTime:'3天前',likeCount:''}"));
        View card = show(video);
        // An empty likeCount shows as 0, and the texts appear in the order title, author, update
        // time, likes.
        assertEquals("[三人沙发实拍, 小林, 3天前, 0]", Views.shownTexts(card).toString());
        // The view with the video image id is GONE even though thumbnails is set.
        assertEquals(View.GONE, card.findViewById(com.taobao.taobao.R.id.detail_desc_video_image).getVisibility());
    }

    @Test
    public void aPictureWithoutUrlIsHiddenAndATypeWithoutHolderGetsNone() {
        ImageBannerViewModel empty = new ImageBannerViewModel(new ComponentModel());
        // A picture model with no bgUrl still gets a holder, but its view is GONE.
        assertEquals(View.GONE, show(empty).getVisibility());

        BaseViewModel unknown = new ImageBannerViewModel(new ComponentModel()) {
            @Override
            public int getViewModelType() {
                return 35036;
            }
        };
        // The factory returns null for a type it has no holder for, here 35036.
        assertNull(new DescViewFactoryImpl().create(activity, unknown));
    }

    @Test
    public void aTapOnAModuleSendsItsComponentActions() {
        ComponentModel component = new ComponentModel();
        // The open_url action carries its URL in params. Tapping the text module sends it down the
        // same link-event path the picture uses.
        component.actionModelList.add(new ActionModel(JSONObject.parseObject("{type:'open_url',params:{url:'https://m.tphome.com/desc?id=9'}}")));
        TextViewModel text = new TextViewModel(component);
        text.parseData(JSON.parseObject("{text:'查看尺码表',hasDoubleLine:false,textHeight:-2}"));
        show(text).performClick();
        assertEquals("[https://m.tphome.com/desc?id=9]", links.toString());
    }

    @Test
    public void aTextRowWithAHeightGetsItsBottomSpacing() {
        ComponentExtra row = new ComponentExtra(new ComponentModel());
        row.parseData(JSON.parseObject("{title:'尺码说明',height:'12'}"));
        TextDescHolder holder = new TextDescHolder(activity);
        View view = holder.render(row);
        // The TextDescHolder is made directly for a ComponentExtra row rather than through the
        // factory.
        holder.update(row);
        // A height of 12 still gives a bottom padding of toPx(10), so the given value does not set
        // the padding's size.
        assertEquals(DeviceInfo2.toPx(10), view.getPaddingBottom());
    }

    @Test
    public void aTapOnABannerItemWithoutTargetOpensNothing() {
        BannerDescModel banner = new BannerDescModel(new ComponentModel());
        banner.parseData(JSON.parseObject("{imageUrl:'https://img.example/match.jpg',title:'搭配推荐',trackPoint:'Banner',"
                + "items:[{imageUrl:'https://img.example/i1.jpg'}]}"));
        View bannerView = show(banner);
        // The only item has no targetUrl, so tapping its picture must cause no Nav navigation.
        ViewGroup items = bannerView.findViewById(com.taobao.taobao.R.id.item_container);
        ((ViewGroup) items.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, capture.opened.size());
    }

    @Test
    public void aModuleWithoutExposureEventPostsNoneAfterOneThatHadIt() {
        final List<Object> exposed = new java.util.ArrayList<>();
        // Records each exposure the holder posts as event 20021 when it updates.
        EventCenter.from(activity).register(20021, new Event2() {
            @Override
            public EventOutcome handleEvent(Event event) {
                exposed.add(event.getParam());
                return EventResult.SUCCESS;
            }

            @Override
            public ThreadMode getThreadMode() {
                return ThreadMode.MainThread;
            }
        });
        TextViewModel first = new TextViewModel(new ComponentModel());
        first.parseData(JSON.parseObject("{text:'纯棉面料',hasDoubleLine:false,textHeight:40}"));
        // The update posts this ParamsMapEvent from the model's events, once.
        first.events.add(new ParamsMapEvent(JSON.parseObject("{spm:'desc.text.1'}")));
        BaseDescHolder<BaseViewModel> holder = (BaseDescHolder) new DescViewFactoryImpl().create(activity, first);
        holder.render(first);
        holder.update(first);
        assertEquals(1, exposed.size());

        TextViewModel second = new TextViewModel(new ComponentModel());
        second.parseData(JSON.parseObject("{text:'亲肤透气',hasDoubleLine:false,textHeight:40}"));
        // Updating the same holder with a model whose events list is empty posts nothing, so the
        // earlier model's events are not sent again.
        holder.update(second);
        assertEquals(1, exposed.size());
    }
}
