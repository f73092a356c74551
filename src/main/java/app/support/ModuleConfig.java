/*
 * Builds the editor's tool-group configuration as JSON text. buildModuleConfig appends one fixed
 * group entry per enabled feature, always in the order filter, cut, music, label, effect, cover,
 * between a fixed header and closing. Each entry gives name, category, showType, icon and group,
 * plus a modules list of name/type items, the shape ModuleGroup.parse reads.
 */
package app.support;

import com.taobao.taopai.business.common.model.TaopaiParams;

public class ModuleConfig {

	/**
	 * acc equals this exact string until the first entry is added; the separator checks compare
	 * against it to tell whether a comma is needed.
	 */
	public final static String MODULE_CONFIG_HEADER = " {\"biz\":\"default\",  \"groups\":[";
	public final static String MODULE_CONFIG_END = "]}";
	public final static String MODULE_FILTER = "     {       \"name\":\"滤镜\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"icon\":\"@resid:icon_edittool_filter\",       \"group\":\"Filter\",       \"modules\":[         {           \"name\":\"filter-panel\",           \"type\":\"Panel\"         }       ]     }";
	public final static String MODULE_CUT = "     {       \"name\":\"剪裁\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"icon\":\"@resid:icon_edittool_cut\",       \"group\":\"Cut\",       \"modules\":["
			+ "         {\n"
			+ "           \"name\":\"cut-panel\","
			+ "           \"type\":\"Panel\"         }       ]     }";
	public final static String MODULE_MUSIC = "     {       \"name\":\"音乐\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"icon\":\"@resid:icon_edittool_music\",       \"group\":\"Music\",       \"modules\":[\n"
			+ "         {\n"
			+ "           \"name\":\"music-panel\","
			+ "           \"type\":\"Panel\"         }       ]     }";
	public final static String MODULE_LABEL = "     {       \"name\":\"字幕\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"icon\":\"@resid:icon_edittool_font\",       \"group\":\"Label\",       \"modules\":[         {           \"name\":\"label-panel\",           \"type\":\"Panel\"         },         {           \"name\":\"label-overlay\",           \"type\":\"Overlay\"         }       ]     }";
	public final static String MODULE_EFFECT = "     {        \"name\":\"特效\",       \"category\":\"bottomToolSet\",       \"showType\":\"PopupSqueeze\",       \"icon\":\"@resid:icon_edittool_effect\",       \"group\":\"Effect\",       \"modules\":[         {           \"name\":\"effect-panel\",           \"type\":\"Panel\"         }       ]     }";
	/**
	 * The cover entry has no modules list; it opens a page named by openPageName instead of a
	 * popup.
	 */
	public final static String MODULE_COVER = "     {        \"name\":\"封面\",       \"category\":\"bottomToolSet\",       \"showType\":\"OpenPage\",       \"openPageName\":\"SelectCover\",       \"icon\":\"@resid:icon_edittool_cover\",       \"group\":\"Cover\"     }";

	public static final String buildModuleConfig(TaopaiParams params) {
		String acc = MODULE_CONFIG_HEADER;
		// Filter, cut and cover are switched on by feature bits, while music, label and effect are
		// on unless their off switch is set.
		if (params.hasFeatureBit(2048)) {
			acc += MODULE_FILTER;
		}
		if (params.hasFeatureBit(4096)) {
			// A comma goes in only when an entry already precedes; e.g. with only cut and music
			// enabled the result is header, cut, comma, music, end.
			if (!MODULE_CONFIG_HEADER.equals(acc)) {
				acc += ",";
			}
			acc += MODULE_CUT;
		}
		if (!params.isMusicOff()) {
			if (!MODULE_CONFIG_HEADER.equals(acc)) {
				acc += ",";
			}
			acc += MODULE_MUSIC;
		}
		if (!params.isSubtitleOff()) {
			if (!MODULE_CONFIG_HEADER.equals(acc)) {
				acc += ",";
			}
			acc += MODULE_LABEL;
		}
		if (!params.isVideoEffectOff()) {
			if (!MODULE_CONFIG_HEADER.equals(acc)) {
				acc += ",";
			}
			acc += MODULE_EFFECT;
		}
		if (params.hasFeatureBit(8192)) {
			// the cover entry needs a known scene outside the message and rights scenes
			if (params.bizScene != null && !params.bizScene.equals("tb_message_bc") && !params.bizScene.equals("tb_message_cc") && !params.bizScene.equals("tb_right_guard")) {
				if (!MODULE_CONFIG_HEADER.equals(acc)) {
					acc += ",";
				}
				acc += MODULE_COVER;
			}
		}
		// This closes both the groups array and the object, so the result is still valid JSON with
		// an empty groups list when nothing is enabled.
		acc += MODULE_CONFIG_END;
		return acc;
	}
}
