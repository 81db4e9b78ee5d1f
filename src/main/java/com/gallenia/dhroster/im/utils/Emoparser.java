/*
 * Turns emoticon codes in message text into inline images and supplies the image order that the
 * emoticon panel uses. One shared instance, built from the application context, pairs each code in
 * PHRASES with the drawable at the same index in RES_IDS, in both directions. emoCharsequence
 * finds bracketed runs with a pattern and looks each one up. For each known code it lays an
 * ImageSpan over the code's characters, so the underlying text is left unchanged.
 */
package com.gallenia.dhroster.im.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.gallenia.dhroster.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情解析：消息文字里的表情码（如 "[微笑]"）换成对应的表情图片。
 * 表情面板按 getNewResIdList() 的顺序排列，选中一个表情时插入它的表情码。
 */
public class Emoparser {
	private static Emoparser instance;

	/** 表情码，与 RES_IDS 一一对应 */
	private static final String[] PHRASES = {
		"[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]", "[睡]", "[大哭]",
		"[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]", "[酷]", "[冷汗]", "[抓狂]", "[吐]",
		"[偷笑]", "[可爱]", "[白眼]", "[傲慢]", "[饥饿]", "[困]", "[惊恐]", "[流汗]", "[憨笑]", "[大兵]",
		"[奋斗]", "[咒骂]", "[疑问]", "[嘘]", "[晕]", "[折磨]", "[衰]", "[敲打]", "[再见]", "[鼓掌]"
	};

	private static final int[] RES_IDS = {
		R.drawable.emo_01, R.drawable.emo_02, R.drawable.emo_03, R.drawable.emo_04, R.drawable.emo_05,
		R.drawable.emo_06, R.drawable.emo_07, R.drawable.emo_08, R.drawable.emo_09, R.drawable.emo_10,
		R.drawable.emo_11, R.drawable.emo_12, R.drawable.emo_13, R.drawable.emo_14, R.drawable.emo_15,
		R.drawable.emo_16, R.drawable.emo_17, R.drawable.emo_18, R.drawable.emo_19, R.drawable.emo_20,
		R.drawable.emo_21, R.drawable.emo_22, R.drawable.emo_23, R.drawable.emo_24, R.drawable.emo_25,
		R.drawable.emo_26, R.drawable.emo_27, R.drawable.emo_28, R.drawable.emo_29, R.drawable.emo_30,
		R.drawable.emo_31, R.drawable.emo_32, R.drawable.emo_33, R.drawable.emo_34, R.drawable.emo_35,
		R.drawable.emo_36, R.drawable.emo_37, R.drawable.emo_38, R.drawable.emo_39, R.drawable.emo_40
	};

	/**
	 * Matches a bracketed run with no brackets inside it. For example, in "[[x]" only "[x]"
	 * matches, because a match starting at the first "[" would have to take another "[" next.
	 */
	private static final Pattern EMO_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

	private final Context context;
	private final Map<Integer, String> idPhraseMap = new HashMap<Integer, String>();
	private final Map<String, Integer> phraseIdMap = new HashMap<String, Integer>();

	private Emoparser(Context context) {
		this.context = context;
		// The loop is bounded by RES_IDS.length, so PHRASES must be at least that long. The two
		// arrays must stay in the same order, or a code shows the wrong image.
		for (int i = 0; i < RES_IDS.length; i++) {
			idPhraseMap.put(RES_IDS[i], PHRASES[i]);
			phraseIdMap.put(PHRASES[i], RES_IDS[i]);
		}
	}

	public static synchronized Emoparser getInstance(Context context) {
		if (instance == null) {
			// Stores the application context so the long-lived singleton never keeps the passed-in
			// Activity. Later calls ignore their argument.
			instance = new Emoparser(context.getApplicationContext());
		}
		return instance;
	}

	/** 表情图片资源，按面板顺序 */
	public int[] getNewResIdList() {
		// Returns the internal array itself, not a copy, so a caller that changes it changes what
		// every later caller sees.
		return RES_IDS;
	}

	/** 表情图片资源 -> 表情码 */
	public Map<Integer, String> getIdPhraseMap() {
		return idPhraseMap;
	}

	/**
	 * 把文字中认识的表情码换成图片，原有的样式（如链接）保留。图片边长为图片本身大小乘以 scale。
	 */
	public CharSequence emoCharsequence(CharSequence text, float scale) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = EMO_PATTERN.matcher(text);
		while (matcher.find()) {
			// Bracketed text that is not a known code, such as "[hello]", gets no span and stays
			// as plain text.
			Integer resId = phraseIdMap.get(matcher.group());
			if (resId == null) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			// The bounds set the drawn size. An image 48 px wide with scale 0.5 is drawn 24 px
			// wide, and the int cast drops any fraction.
			drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scale),
					(int) (drawable.getIntrinsicHeight() * scale));
			// The span covers exactly the code's characters, so copying or deleting still works on
			// the code string. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the
			// image.
			builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(),
					matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
