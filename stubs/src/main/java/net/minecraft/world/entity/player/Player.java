// Stand-in for Minecraft's Player: a named living entity with attack damage, speed and luck.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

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

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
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
        return new GameProfile(m_20148_(), name);
    }

    public GameProfile getGameProfile() {
        return m_36316_();
    }

    public boolean isCreative() {
        return m_7500_();
    }

    /** isSpectator */
    public boolean m_5833_() {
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

    /** hasPermissions: plain players have none. */
    public boolean m_20310_(int level) {
        return false;
    }

    /** getScoreboardName */
    public String m_6302_() {
        return name;
    }

    @Override
    public float m_20192_() {
        return 1.62F;
    }
}
