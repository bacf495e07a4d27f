package com.belbevik.relationship.time.interfaces;

/**
 * Declares no members, so subclasses gain no behaviour or contract from extending it.
 */
public abstract class NavScreen{

}
