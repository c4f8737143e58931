/*
 * Adds a saved video name, a thumbnail path and a locked flag that starts false to
 * LearningContent. Values pass through the accessors unchanged.
 */
package app.exam.model;

public class SavedVideo extends LearningContent {
	private String savedVideoName;
	private int sequence;
	private String thumbPath;
	private boolean locked;
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public String getSavedVideoName() {
		return savedVideoName;
	}

	public String getThumbPath() {
		return thumbPath;
	}
	
	public boolean isLocked() {
		return locked;
	}
	public void setSavedVideoName(String savedVideoName) {
		this.savedVideoName = savedVideoName;
	}
}
