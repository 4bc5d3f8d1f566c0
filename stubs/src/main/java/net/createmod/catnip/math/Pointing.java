package net.createmod.catnip.math;

/** Stand-in for Catnip's Pointing: where an on-screen hint points. */
public enum Pointing { UP, LEFT, DOWN, RIGHT }
