package net.createmod.ponder.api;

/** Stand-in for Ponder's PonderPalette: colours of scene texts. */
public enum PonderPalette { WHITE, GREEN, RED, BLUE }
