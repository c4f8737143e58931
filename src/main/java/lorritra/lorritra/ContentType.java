/*
 * Names five content categories as plain constants with no extra data.
 */
package lorritra.lorritra;

public enum ContentType {
	
	COURSE_STRUCTURE,
	
	CHAPTER_TEST,
	
	NOTES_PAPER_SETS,
	
	REVISION_LIST,
	
	SAVEDVIDEO_LIST
	
}
