// Stand-in for the magicshow camera library: a plain stand-in that doesn't rebuild the filters.
package com.zero.magicshow.common.utils;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class Constants {
    public static final MagicFilterType[] FILTER_TYPES = MagicFilterType.values();
}
