// Stand-in for Minecraft's Player: a named living entity with attack damage, speed and luck.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;

public abstract class Player extends LivingEntity implements io.github.beeebea.fastmove.IFastPlayer {
    // FastMove (io.github.beeebea.fastmove): what its mixin adds to every player, as FastMoveCompat
    // reaches it by reflection: the move state and the counters, cooldowns and vectors it resets.
    private io.github.beeebea.fastmove.MoveState fastmoveMoveState = io.github.beeebea.fastmove.MoveState.NONE;
    public int slideCooldown;
    public int diveCooldown;
    public int rollTickCounter;
    public int wallRunCounter;
    public net.minecraft.world.phys.Vec3 bonusVelocity = net.minecraft.world.phys.Vec3.f_82478_;
    public net.minecraft.world.phys.Vec3 lastWallDir = net.minecraft.world.phys.Vec3.f_82478_;

    @Override
    public io.github.beeebea.fastmove.MoveState fastmove_getMoveState() {
        return fastmoveMoveState;
    }

    @Override
    public void fastmove_setMoveState(io.github.beeebea.fastmove.MoveState state) {
        this.fastmoveMoveState = state;
    }

    private final String name;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private ItemStack offhand = ItemStack.f_41583_;

    protected Player(EntityType<? extends Player> type, Level level, String name) {
        super(type, level);
        this.name = name;
        addAttribute(Attributes.f_22281_);
        m_21051_(Attributes.f_22281_).m_22100_(1.0);
        addAttribute(Attributes.f_22283_);
        addAttribute(Attributes.f_22286_);
        addAttribute(ForgeMod.BLOCK_REACH.get());
        m_21051_(Attributes.f_22279_).m_22100_(0.1);
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /** totalExperience */
    public int f_36079_;

    /** giveExperiencePoints: PlayerXpEvent.XpChange may change or cancel the amount. */
    public void m_6756_(int amount) {
        // Only the total is raised here; Minecraft's player also adds the amount to its score,
        // level progress and level, and clamps the total.
        PlayerXpEvent.XpChange event = new PlayerXpEvent.XpChange(this, amount);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            f_36079_ += event.getAmount();
        }
    }

    /** Host: a player's tick is framed by PlayerTickEvent START and END, on either side. */
    @Override
    public void hostTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.hostTick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** addAdditionalSaveData: health, then the inventory's stacks with their slots and the experience. */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the 36 main slots are written, with an int Slot; Minecraft also saves the offhand,
        // armour and abilities, so those are lost on reload here.
        ListTag items = new ListTag();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_41619_()) {
                CompoundTag entry = stack.m_41739_(new CompoundTag());
                entry.m_128405_("Slot", i);
                items.add(entry);
            }
        }
        tag.m_128365_("Inventory", items);
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128405_("XpTotal", f_36079_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        ListTag items = tag.m_128437_("Inventory", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag entry = (CompoundTag) items.get(i);
            inventory.m_6836_(entry.m_128451_("Slot"), ItemStack.m_41712_(entry));
        }
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        f_36079_ = tag.m_128451_("XpTotal");
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** isCreative */
    public boolean m_7500_() {
        return abilities.f_35937_;
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : offhand;
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.m_6836_(inventory.f_35977_, stack);
        } else {
            offhand = stack;
        }
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return new GameProfile(name);
    }

    public GameProfile getGameProfile() {
        return m_36316_();
    }

    public boolean isCreative() {
        return m_7500_();
    }

    /** isSpectator */
    public boolean m_5833_() {
        // Always false, whereas Minecraft's players report spectator mode from their game mode.
        return false;
    }

    public boolean isSpectator() {
        return m_5833_();
    }

    public ItemStack getMainHandItem() {
        return m_21205_();
    }

    /** displayClientMessage: the action bar when the flag is set, else chat (the server player shows it). */
    public void m_5661_(Component message, boolean actionBar) {
    }

    /** getScoreboardName */
    public String m_6302_() {
        return name;
    }

    @Override
    public float m_20192_() {
        // A fixed standing eye height, unlike Minecraft, which lowers it when crouching or
        // swimming.
        return 1.62F;
    }
}
