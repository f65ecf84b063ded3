/*
 * Holds one video entry: fields for display plus the state that WTDownload reads and updates
 * during a download. downSize counts bytes already written and is the resume point. videoLength is
 * the expected size: -1 when the server gave none, then the final count once the stream ends.
 * isPaused is volatile, so a change made on another thread reaches a download thread that spins on
 * it.
 */
package com.welsafen.uikit;

import java.io.Serializable;
import java.util.Map;

public class WTDownloadItem implements Serializable {

	String title;
	String videoUrl;

	String imageUrl;
	int click;
	String itemLen;
	String htmlUrl;
	int id;
	/**
	 * A Boolean object, left null by the no-arg constructor. Callers that unbox it need it set
	 * first.
	 */
	Boolean isDownloaded;
	volatile Boolean isPaused;
	/**
	 * Zero in every constructor. During a download it is updated after each written chunk, and it
	 * is the file offset where a restart begins.
	 */
	long downSize = 0;
	/**
	 * Stays 0 until a download thread sets it from the response's Content-Length.
	 */
	public long videoLength;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Boolean getIsDownloaded() {
		return isDownloaded;
	}

	public void setIsDownloaded(Boolean isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

	public Boolean getIsPaused() {
		return isPaused;
	}

	public void setIsPaused(Boolean isPaused) {
		this.isPaused = isPaused;
	}

	public WTDownloadItem() {

	}

	/**
	 * The comment argument is stored as click, and imgUrl is stored as imageUrl.
	 */
	public WTDownloadItem(int id, String title, String imgUrl, int comment,
			String htmlUrl, String itemLen, String videoUrl, boolean isDownloaded,
			boolean isPaused) {
		this.id = id;
		this.title = title;
		this.imageUrl = imgUrl;
		this.click = comment;
		this.htmlUrl = htmlUrl;
		this.itemLen = itemLen;
		this.videoUrl = videoUrl;
		this.isDownloaded = isDownloaded;
		this.isPaused = isPaused;
		downSize = 0;

	}

	/**
	 * Reads the keys title, imgUrl, comment, htmlUrl, timeLen and videoUrl. "comment" must map to
	 * an Integer, because a missing value fails when unboxed. id stays 0 and both flags start
	 * false.
	 */
	public WTDownloadItem(Map<String, Object> info) {
		this.title = (String) info.get("title");
		this.imageUrl = (String) info.get("imgUrl");
		this.click = (Integer) info.get("comment");
		this.htmlUrl = (String) info.get("htmlUrl");
		this.itemLen = (String) info.get("timeLen");
		this.videoUrl = (String) info.get("videoUrl");

		isDownloaded = false;
		isPaused = false;
		downSize = 0;
	}

	public long getDownSize() {
		return downSize;
	}

	public void setDownSize(long downSize) {
		this.downSize = downSize;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getClick() {
		return click;
	}

	public void setClick(int click) {
		this.click = click;
	}

	public String getItemLen() {
		return itemLen;
	}

	public void setItemLen(String itemLen) {
		this.itemLen = itemLen;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public long getVideoLength() {
		return videoLength;
	}
	public void setVideoLength(long length) {
		videoLength = length;
	}
}
