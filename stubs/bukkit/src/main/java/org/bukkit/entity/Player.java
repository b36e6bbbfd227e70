// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** A connected player. Each message sent to it is kept (for tests) and printed as "[Name] text". */
public class Player extends LivingEntity implements CommandSender, AnimalTamer {
    private final String name;
    private String displayName;
    private boolean op, online = true;
    private GameMode gameMode = GameMode.SURVIVAL;
    private int foodLevel = 20, level, fireTicks;
    private float saturation = 5;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
    private final PlayerInventory inventory = new PlayerInventory();
    private Location compassTarget;
    private final Set<Player> hidden = new HashSet<Player>();
    private final List<String> messages = new ArrayList<String>();

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.displayName = name;
    }

    public String getName() { return name; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
    public boolean isOnline() { return online; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public void setSaturation(float saturation) { this.saturation = saturation; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public void setFireTicks(int fireTicks) { this.fireTicks = fireTicks; }
    public PlayerInventory getInventory() { return inventory; }
    public ItemStack getItemInHand() { return inventory.getItemInHand(); }
    public Location getCompassTarget() { return compassTarget; }
    public void setCompassTarget(Location target) { compassTarget = target; }
    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<PotionEffect>(effects.values()); }
    public void addPotionEffect(PotionEffect effect) { effects.put(effect.getType(), effect); }
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    public void hidePlayer(Player other) { hidden.add(other); }
    public void showPlayer(Player other) { hidden.remove(other); }
    public boolean canSee(Player other) { return !hidden.contains(other); }

    public void sendMessage(String message) {
        synchronized (messages) {
            messages.add(message);
        }
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public void sendMessage(String[] lines) {
        for (String line : lines) sendMessage(line);
    }

    /**
     * Bukkit's Player has no such method. It copies the list under the same lock that sendMessage
     * takes, so another thread can read it while messages arrive.
     */
    public List<String> getMessages() {
        synchronized (messages) {
            return new ArrayList<String>(messages);
        }
    }

    public void kickPlayer(String reason) {
        if (!online) return;
        System.out.println(name + " was kicked: " + ChatColor.stripColor(reason));
        disconnect();
    }

    /** Takes the player offline and out of its world. */
    public void disconnect() {
        online = false;
        remove();
    }

    /** The death event, its message broadcast, then a respawn at the world's spawn if still online. */
    @Override
    protected void die() {
        String message = name + " died";
        if (getLastDamageCause() instanceof EntityDamageByEntityEvent) {
            Entity killer = ((EntityDamageByEntityEvent) getLastDamageCause()).getDamager();
            message = name + " was slain by " + (killer instanceof Player ? ((Player) killer).getName() : killer.getType().toString());
        }
        PlayerDeathEvent event = new PlayerDeathEvent(this, message);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (event.getDeathMessage() != null) Bukkit.getServer().broadcastMessage(event.getDeathMessage());
        // Here the player respawns at once, at the world's spawn, and keeps its inventory. In
        // Bukkit a dead player stays dead until the client asks to respawn, and its items drop
        // unless the world keeps inventories.
        if (online) {
            setHealth(20);
            teleport(getWorld().getSpawnLocation());
        }
    }
}
