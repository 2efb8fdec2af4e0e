/*
 * Holds a product's array of comments along with the element type; each comment's fields are read
 * through getters.
 */
package com.ixmeren.emall.app.android.vo;

/**
 * 商品详情页的商品评论列表(prod/getProCommentList)。
 */
public class ProdComments {

	/**
	 * The array has no default, so it is null when unset; check it before iterating.
	 */
	private ProdComment[] data;

	public ProdComment[] getData() {
		return data;
	}

	/**
	 * 一条商品评论：昵称、评分、时间、内容和回复。
	 */
	public static class ProdComment {

		private String nickName;
		/**
		 * The score is a float here, while CommentEntity stores its score as a short.
		 */
		private float score;
		private String commentTime;
		private String content;
		private String replyContent;

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public float getScore() {
			return score;
		}

		public String getCommentTime() {
			return commentTime;
		}

		public String getContent() {
			return content;
		}

		public String getReplyContent() {
			return replyContent;
		}
	}
}
