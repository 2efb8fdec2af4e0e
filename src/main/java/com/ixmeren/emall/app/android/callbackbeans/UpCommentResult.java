/*
 * Extends the status-and-reason result with an array of words, which is left null unless the
 * response fills it.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 提交点评返回的结果；失败时带出敏感词。
 */
public class UpCommentResult extends StatusAndResonResult {

	private static final long serialVersionUID = 1L;

	private String[] forbiddenWords;

	public String[] getForbiddenWords() {
		return forbiddenWords;
	}
}
