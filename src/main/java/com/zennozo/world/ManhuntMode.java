package com.zennozo.world;

/** The kind of manhunt running: in a speedrun he goes for the villagers near the runners. */
public enum ManhuntMode { SPEEDRUN }
