package com.simibubi.create.foundation.blockEntity.behaviour;

/** Stand-in for Create's BehaviourType: the key a behaviour is kept under. */
public class BehaviourType<T extends BlockEntityBehaviour> {}
