package com.talsadex.videoeditor;

/**
 * This class does nothing. It exists only so the Data Binding annotation processor always generates
 * DataBinderMapper, even when all layouts are marked tools or ignore, and there are no bindings in
 * either the main or feature modules.
 */
public class DataBindingTriggerClass {
}
