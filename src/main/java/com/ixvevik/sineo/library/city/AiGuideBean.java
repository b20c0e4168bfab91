/*
 * Holds a pair of identifiers, an int guide id and a channel string, as a plain BaseBean with
 * getters, setters and a toString.
 */
package com.ixvevik.sineo.library.city;

import com.ixvevik.sineo.library.base.BaseBean;

public class AiGuideBean extends BaseBean {
	/**
	 * This is a primitive int, so it reads 0 until setAi_guide_id is called, and toString prints
	 * it in quotes, as ai_guide_id='0'.
	 */
	private int ai_guide_id;
	private String channel_id;
	
	public AiGuideBean() {
	}
	
	@Override
    public String toString() {
	    return "AiGuideBean{" +
	            "ai_guide_id='" + ai_guide_id + '\'' +
	            ", channel_id='" + channel_id + '\'' +
	            '}';
    }

	public String getChannel_id() {
		return channel_id;
	}
	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
	public int getAi_guide_id() {
		return ai_guide_id;
	}

	public void setAi_guide_id(int ai_guide_id) {
		this.ai_guide_id = ai_guide_id;
	}
}
