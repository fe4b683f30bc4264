package com.library.pull_to_refresh.ptr.indicator;

/**
 * The project's name for ultra-ptr's PtrIndicator (the header's offset and state), as PtrUIHandler reports it.
 */
public class PtrIndicator extends in.srain.cube.views.ptr.indicator.PtrIndicator {
}
