/*
 * Declares the mod's entry class, which holds the mod identifier used by event annotations and a
 * shared logger.
 */
package com.caldador.menu;

import com.mojang.logging.LogUtils;

import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Caldador Menu 主模组类
 */
@Mod(CaldadorMenu.MOD_ID)
public final class CaldadorMenu {

    public static final String MOD_ID = "caldador_menu";
    public static final Logger LOGGER = LogUtils.getLogger();
}
