/*
 * Draws one named atlas frame at its absolute position. The frame rectangle is looked up once at
 * construction, and the texture is looked up by name on each draw.
 */
package com.raldador.race.componements;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;

/**
 * jPCT贴图集中的一帧，帧的位置和大小见BlitDataCache。
 */
public class SAnimSprite extends SAnimComponent {
	protected String textureName;
	protected BlitData frame;

	public SAnimSprite(String frameName, String textureName) {
		this.textureName = textureName;
		// frameName must be known to BlitDataCache, because draw reads frame's fields.
		this.frame = BlitDataCache.get(frameName);
	}

	@Override
	public void draw(FrameBuffer fb) {
		if (visible) {
			fb.blit(TextureCache3D.getTexture(textureName), frame.x, frame.y, screenX(), screenY(), frame.width, frame.height, true);
		}
	}
}
