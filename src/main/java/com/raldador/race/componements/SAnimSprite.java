package com.raldador.race.componements;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;

/**
 * jPCT贴图集中的一帧，帧的位置和大小见BlitDataCache。
 */
public class SAnimSprite extends SAnimComponent {
	protected String textureName;
	protected BlitData frame;

	public SAnimSprite(String frameName, String textureName) {
		this.textureName = textureName;
		this.frame = BlitDataCache.get(frameName);
	}
}
