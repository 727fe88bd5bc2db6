/*
 * Declares no methods; it serves only as a type that classes can implement.
 */
package com.evravex.wireless.view;

public interface SelectableMarker
{
}
