/*
 * Enumerates four request kinds; each ordinal follows declaration order.
 */
package app.config;

public enum RequestType
{
    PRODUCTREGISTER,
    EXPIRYEXTEND,
    GETUNBLOCKKEY,
    RESETDATABASE
}
