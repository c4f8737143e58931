/*
 * Enumerates five promotion kinds as plain constants without attached data.
 */
package lorritra.lorritra;

public enum PromotionType {

	APP,

	MARKETTING,

	BANNER,

	DEEPLINK,

	ROBOCONNECT
}
