/*
 * Glide module that tells Glide to decode images as full 32-bit ARGB_8888 and registers no extra
 * components.
 */
package com.mivorio.dev732456.app930256;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule
{
	@Override
	public void applyOptions(Context context, GlideBuilder builder)
	{
		// Decode images in full ARGB_8888 quality
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public void registerComponents(Context context, Glide glide)
	{
	}
}
