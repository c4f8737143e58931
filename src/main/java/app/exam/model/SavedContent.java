/*
 * Adds a revision name, sequence number, thumbnail path and locked flag to LearningContent for
 * saved items. The sequence starts at 0 and locked at false until their setters run.
 */
package app.exam.model;

public class SavedContent extends LearningContent {
	private String revisionName;
	private int sequence;
	private String thumbPath;
	private boolean locked;
	
	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public String getRevisionName() {
		return revisionName;
	}
	public int getSequence() {
		return sequence;
	}
	public String getThumbPath() {
		return thumbPath;
	}
	
	public boolean isLocked() {
		return locked;
	}
	public void setRevisionName(String revisionName) {
		this.revisionName = revisionName;
	}
}
