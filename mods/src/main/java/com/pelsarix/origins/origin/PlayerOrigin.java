/*
 * Defines the fixed set of origins a player can hold, each with an id, a display name, a role
 * line, an accent color and a lazily resolved icon item. The id is the key everything else derives
 * from: translation keys, texture paths, the StringRepresentable name and the lookup in byId. NONE
 * marks a player with no choice yet, is the fallback for blank or unknown input, and is the one
 * constant isSelectable rejects. The count methods pair with the 1-based keyed getters, so callers
 * loop from 1 up to the count.
 */
package com.pelsarix.origins.origin;

import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The player Origins, plus NONE for players who have not picked one yet.
 */
public enum PlayerOrigin implements StringRepresentable {
    NONE("none", "Unassigned", "None",
            0x888888, () -> Items.f_42127_),
    ENGINEER("engineer", "Engineer", "Resourceful Builder",
            0xC9853A, () -> Items.f_42385_),
    SLAYER("slayer", "Slayer", "Combat Specialist",
            0xB33A3A, () -> Items.f_42383_),
    SORCERER("sorcerer", "Sorcerer", "Magical Knowledge",
            0x7B4BC4, () -> Items.f_42690_),
    ADVENTURER("adventurer", "Adventurer", "World Explorer",
            0x3FA66A, () -> Items.f_42522_);

    /**
     * Lowercase key matched by byId and spliced into every translation key and texture path, so it
     * must stay unique and valid as a resource path.
     */
    private final String id;
    private final String displayName;
    private final String role;
    private final int accentColor;
    /** Lazy: registered items may not exist while enum constants are still being built. */
    private final Supplier<Item> iconItem;
    /**
     * Per-constant cache shared by every caller of that constant; getIconStack fills it from
     * iconItem and returns this same instance rather than a copy.
     */
    private ItemStack cachedIcon = ItemStack.f_41583_;

    PlayerOrigin(String id, String displayName, String role, int accentColor, Supplier<Item> iconItem) {
        this.id = id;
        this.displayName = displayName;
        this.role = role;
        this.accentColor = accentColor;
        this.iconItem = iconItem;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getRole() {
        return role;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public ItemStack getIconStack() {
        // The supplier is called here instead of in the constructor, and the stack it yields is
        // stored so later calls reuse it.
        if (cachedIcon.m_41619_()) {
            cachedIcon = new ItemStack(iconItem.get());
        }
        return cachedIcon;
    }

    public boolean isSelectable() {
        return this != NONE;
    }

    public Component title() {
        // Translation keys follow origin.pelsarix_origins.<id>.<suffix>, so renaming an id also
        // means renaming its language entries.
        return Component.m_237115_("origin.pelsarix_origins." + id + ".name");
    }

    public Component description() {
        return Component.m_237115_("origin.pelsarix_origins." + id + ".description");
    }

    public Component playstyle() {
        return Component.m_237115_("origin.pelsarix_origins." + id + ".playstyle");
    }

    public Component passivesShort() {
        return Component.m_237115_("origin.pelsarix_origins." + id + ".passives_short");
    }

    public int specializationCount() {
        // NONE falls to default and gets 0; SORCERER gets 2, so its keys end in .spec.1 and
        // .spec.2, while the other three go up to .spec.3.
        return switch (this) {
            case ENGINEER, SLAYER, ADVENTURER -> 3;
            case SORCERER -> 2;
            default -> 0;
        };
    }

    /**
     * The index is not checked against specializationCount; any int is spliced into the key as is.
     */
    public Component specialization(int index1Based) {
        return Component.m_237115_("origin.pelsarix_origins." + id + ".spec." + index1Based);
    }

    public Component progression() {
        return Component.m_237115_("origin.pelsarix_origins." + id + ".progression");
    }

    public Component objective() {
        return Component.m_237115_("origin.pelsarix_origins." + id + ".objective");
    }

    public Component growthNote() {
        return Component.m_237115_("origin.pelsarix_origins." + id + ".growth");
    }

    /** Aliases for the specialization entries. */
    public int bonusCount() {
        return specializationCount();
    }

    public Component bonus(int index1Based) {
        return specialization(index1Based);
    }

    public int featureCount() {
        // Same counts as specializationCount, but paired with the .feature.N keys built by
        // feature.
        return switch (this) {
            case ENGINEER, SLAYER, ADVENTURER -> 3;
            case SORCERER -> 2;
            default -> 0;
        };
    }

    public Component feature(int index1Based) {
        return Component.m_237115_("origin.pelsarix_origins." + id + ".feature." + index1Based);
    }

    /** Texture paths for the origin's icon and card art. */
    public ResourceLocation iconTexture() {
        // For ENGINEER this resolves to pelsarix_origins:textures/origin/engineer.png; the id
        // has to stay a valid lowercase path.
        return new ResourceLocation("pelsarix_origins", "textures/origin/" + id + ".png");
    }

    public ResourceLocation cardTexture() {
        // For SLAYER this resolves to pelsarix_origins:textures/gui/card_slayer.png.
        return new ResourceLocation("pelsarix_origins", "textures/gui/card_" + id + ".png");
    }

    /**
     * Supplies the id as the StringRepresentable name, so a serialized value maps back through
     * byId.
     */
    @Override
    public String m_7912_() {
        return id;
    }

    public static Optional<PlayerOrigin> byId(@Nullable String raw) {
        // Null or empty input counts as an explicit NONE, whereas an unrecognized id yields an
        // empty Optional.
        if (raw == null || raw.isEmpty()) {
            return Optional.of(NONE);
        }
        // Locale.ROOT keeps lowercasing independent of the system locale; "Engineer" becomes
        // "engineer" and matches ENGINEER.
        String key = raw.toLowerCase(Locale.ROOT);
        return Arrays.stream(values()).filter(o -> o.id.equals(key)).findFirst();
    }

    public static PlayerOrigin byIdOrNone(@Nullable String raw) {
        // Maps both blank and unknown input to NONE, so callers cannot tell the two apart here.
        return byId(raw).orElse(NONE);
    }
}
