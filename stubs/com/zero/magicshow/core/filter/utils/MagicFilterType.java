// Stand-in for the magicshow camera library: a plain stand-in that doesn't rebuild the filters.
package com.zero.magicshow.core.filter.utils;

public enum MagicFilterType {
    NONE, WARM, COOL, SEPIA, GRAY
}
