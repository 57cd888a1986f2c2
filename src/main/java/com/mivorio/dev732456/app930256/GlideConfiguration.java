package com.mivorio.dev732456.app930256;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
	/**
	 * Only the decode preference is changed; every other builder setting keeps the value it
	 * arrived with.
	 */
	@Override
	public void a(GlideBuilder builder)
	{
		// Decode images in full ARGB_8888 quality
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
