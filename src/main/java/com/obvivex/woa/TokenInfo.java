/*
 * Mutable holder for a session id, a user id and extra text; the two-argument constructor sets
 * only the first two and leaves ext null, the empty one leaves all three null.
 */
package com.obvivex.woa;

public class TokenInfo {
	private String sessionId;
	private String sndaId;

	private String ext;

	public TokenInfo(){
	}
	
	public TokenInfo(String sessionId, String sndaId) {
		this.sessionId = sessionId;
		this.sndaId = sndaId;
	}

	public String getExt() {
		return ext;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSndaId() {
		return sndaId;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSndaId(String sndaId) {
		this.sndaId = sndaId;
	}
}
