package com.simibubi.create.foundation.blockEntity.behaviour;

import net.minecraft.network.chat.Component;

/** Stand-in for Create's ValueSettingsBoard: the board a value widget opens, with its title and range. */
public record ValueSettingsBoard(Component title, int maxValue) {}
