package dev.ryanhcode.sable.sublevel;

/** Stand-in for Sable's ServerSubLevel: a physics body, such as a coaster cart. */
public class ServerSubLevel {}
