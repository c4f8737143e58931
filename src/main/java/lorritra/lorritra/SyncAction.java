/*
 * Enumerates three change kinds, add, update and delete, for sync operations.
 */
package lorritra.lorritra;

public enum SyncAction {
	
	ADD,
	
	UPDATE,
	
	DELETE
}
