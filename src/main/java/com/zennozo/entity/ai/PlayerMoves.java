package com.zennozo.entity.ai;

import com.zennozo.config.FroggyConfig;
import com.zennozo.entity.FroggyState;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.entity.voice.VoiceSituation;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.event.ForgeEventFactory;

public class PlayerMoves {

    // tudo o que ele faz parecendo gente
    private final ZennozoEntity froggy;

    private Build build = Build.NONE;
    // ticks no modo construção
    private int buildTicks;

    // máximo de blocos por construção
    private static final int MAX_BLOCKS = 64;

    // quantos blocos ele ja pos
    private int placed;

    // ticks sem progresso antes de desistir
    private int stall;

    // proxima casinha da ponte
    @Nullable
    private BlockPos bridgeCell;

    // bloco que ele põe
    private static final BlockState BLOCK = Blocks.f_50652_.m_49966_();

    private enum Build {
        NONE,
        BRIDGE
    }

    // 3 ciclos de aim antes de pôr: ele vai olhando primeiro pra parecer gente
    private static final int AIM_TICKS = 3;

    // ritmo agachado em cima dos blocos ja postos
    private static final double SNEAK_SPEED = 0.55;

    // ticks olhando pro lugar antes de pôr
    private int aim;

    // ticks restantes da dancinha
    private int danceTicks;
    private static final int DANCE_TICKS = 50;
    /**
     * The first dance can only come after 200 calls to tickCooldowns.
     */
    private int danceCooldown = 200;

    public PlayerMoves(ZennozoEntity host) {
        this.froggy = host;
    }

    public void tickCooldowns() {
        if (this.danceCooldown > 0) {
            this.danceCooldown--;
        }
    }

    public void reset() {
        this.build = Build.NONE;
        this.danceTicks = 0;
        this.mockPhase = 0;
        this.mockTicks = 0;
        this.bridgeCell = null;
        this.froggy.setCrouchingPose(false);
    }

    public boolean building() {
        return this.build != Build.NONE;
    }

    // começa a ponte se tem vão entre ele e a vítima
    public boolean startBuilding(LivingEntity target) {
        Level level = this.froggy.m_9236_();
        if (!FroggyConfig.ai().build)
            return false;
        if (this.build != Build.NONE)
            return false;
        if (!this.froggy.m_20096_() || this.froggy.m_20069_() || this.froggy.m_20077_())
            return false;
        if (!ForgeEventFactory.getMobGriefingEvent(level, this.froggy))
            return false; // mobGriefing desligado

        double dy = target.m_20186_() - this.froggy.m_20186_();
        // Bridging only works on about the same level, so it bails when the height gap is 2.5
        // blocks or more.
        if (Math.abs(dy) >= 2.5)
            return false;
        if (!gapAhead(target, 4))
            return false;

        this.build = Build.BRIDGE;
        begin("ponte na dire\u00e7\u00e3o da v\u00edtima");
        return true;
    }

    // puxa o freio toda vez q começa o modo
    private void begin(String what) {
        this.buildTicks = 0;
        this.placed = 0;
        this.stall = 0;
        this.aim = 0;
        this.bridgeCell = null;
        // Stops navigation first so the navigator does not fight the manual steering that follows.
        this.froggy.m_21573_().m_26573_();
        hold();
        this.froggy.setFroggyState(FroggyState.BUILD);
        this.froggy.brainLog("sem caminho: p\u00f5e bloco como jogador - " + what);
    }

    // chamado toda vez q para
    private void finishBuilding(String why) {
        this.froggy.brainLog("parou de p\u00f4r bloco (" + this.placed + "): " + why);
        this.build = Build.NONE;
        this.bridgeCell = null;
        this.froggy.setCrouchingPose(false);
        this.froggy.setFroggyState(FroggyState.CHASE);
    }

    public boolean tickBuild(LivingEntity target) {
        this.buildTicks++;
        // para o navegador
        this.froggy.m_21573_().m_26573_();

        // These are hard limits for one bridge: at most 64 blocks or 900 ticks, whichever comes
        // first.
        if (this.froggy.m_20077_() || this.placed >= MAX_BLOCKS || this.buildTicks > 900) {
            finishBuilding(this.placed >= MAX_BLOCKS ? "acabaram os blocos" : "demorou demais");
            return false;
        }

        tickBridge(target);
        return this.build != Build.NONE;
    }

    /*
     * ponte: vai andando na direção da vítima. se tem buraco na frente ele agacha
     * na beira, encara a proxima casinha, olha pro chão e põe o bloco depois de
     * uns ticks mirando. em cima dos blocos já postos ele anda agachado.
     */
    private void tickBridge(LivingEntity target) {
        Level level = this.froggy.m_9236_();
        if (!this.froggy.m_20096_() && !this.froggy.m_20069_()) {
            // no ar: desiste se demorar
            if (++this.stall > 30)
                finishBuilding("caiu");
            return;
        }

        // para quando ja da pra chegar a pé
        if (this.bridgeCell == null) {
            // Only quits on a walkable path after at least one block is down, so a fresh bridge is
            // not cancelled before it starts.
            if (this.placed > 0 && reachable(target)) {
                finishBuilding("j\u00e1 d\u00e1 pra chegar andando");
                return;
            }
            // proxima casinha na direção da vítima
            this.bridgeCell = nextBridgeCell(target);
            // A new cell restarts the aiming delay.
            this.aim = 0;
            if (this.bridgeCell == null) {
                finishBuilding(this.placed > 0 ? "atravessou" : "sem v\u00e3o na frente");
                return;
            }
        }

        BlockPos cell = this.bridgeCell;
        BlockPos under = cell.m_7495_(); // o lugar onde põe o bloco

        // beira do vão
        boolean edge = !solid(level, under);
        // Crouches at the edge of the gap and the whole time it stands on blocks it has placed.
        this.froggy.setCrouchingPose(edge || this.placed > 0);
        this.froggy.faceDirection(cell.m_123341_() + 0.5 - this.froggy.m_20185_(), cell.m_123343_() + 0.5 - this.froggy.m_20189_());
        // Looks at the top face of the block below the cell, where the new block will go.
        this.froggy.m_21563_().m_24950_(under.m_123341_() + 0.5, under.m_123342_() + 1.0, under.m_123343_() + 0.5, 30.0F, 90.0F);

        if (canPlace(level, under)) {
            hold();
            // olha alguns ticks antes de pôr, pra parecer gente
            if (++this.aim >= AIM_TICKS) {
                // The first block goes down on the third tick with a free spot (aim 1, 2, 3).
                place(level, under);
            }
            return;
        }

        // nem dá pra pôr nem dá pra pisar
        if (!solid(level, under)) {
            // stall is one counter shared by the three give-up checks (30, 40, 60). It is only
            // zeroed on placing a block or reaching a cell.
            if (++this.stall > 40) {
                finishBuilding("lugar ocupado");
            }
            return;
        }

        // chegou no centro da casinha: pega a proxima
        double dx = cell.m_123341_() + 0.5 - this.froggy.m_20185_();
        double dz = cell.m_123343_() + 0.5 - this.froggy.m_20189_();
        // Counts as arrived inside 0.3 blocks of the centre (0.09 is 0.3 squared).
        if (dx * dx + dz * dz < 0.09D) {
            this.bridgeCell = null;
            this.stall = 0;
            return;
        }

        // chão firme: anda pra casinha
        this.froggy.m_21566_().m_6849_(
                cell.m_123341_() + 0.5, cell.m_123342_(), cell.m_123343_() + 0.5,
                this.placed > 0 ? SNEAK_SPEED : 0.60D);
        if (++this.stall > 60)
            finishBuilding("n\u00e3o andou");
    }

    // dá pra chegar nele a pé?
    private boolean reachable(LivingEntity target) {
        Path p = this.froggy.m_21573_().m_6570_(target, 0);
        // A path that exists but does not reach the target counts as unreachable.
        return p != null && p.m_77403_();
    }

    // tem vão nas proximas casinhas na direção dele? pra saber se compensa começar a pôr
    private boolean gapAhead(LivingEntity target, int cells) {
        Level level = this.froggy.m_9236_();
        BlockPos at = this.froggy.m_20183_();
        for (int i = 0; i < cells; i++) {
            // Each step starts from the previous cell, so this checks the floor along the same
            // path the bridge will follow.
            BlockPos next = this.step(at, target);
            if (next == null)
                return false;
            if (!solid(level, next.m_7495_()))
                return true;
            at = next;
        }
        return false;
    }

    // proxima casinha livre na direção dele (principal ou lateral)
    @Nullable
    private BlockPos step(BlockPos from, LivingEntity target) {
        Level level = this.froggy.m_9236_();
        double dx = target.m_20185_() - (from.m_123341_() + 0.5);
        double dz = target.m_20189_() - (from.m_123343_() + 0.5);
        // Stops once the target is within 1.5 blocks horizontally of the cell centre (2.25 is 1.5
        // squared).
        if (dx * dx + dz * dz < 2.25D) {
            return null;
        }

        // The main direction is the axis with the larger offset. On a tie (|dx| == |dz|) the Z
        // axis wins.
        Direction main = Math.abs(dx) > Math.abs(dz) ? (dx > 0 ? Direction.EAST : Direction.WEST)
                : (dz > 0 ? Direction.SOUTH : Direction.NORTH);
        Direction side = Math.abs(dx) > Math.abs(dz) ? (dz > 0 ? Direction.SOUTH : Direction.NORTH)
                : (dx > 0 ? Direction.EAST : Direction.WEST);
        for (Direction d : new Direction[] { main, side }) {
            BlockPos cell = from.m_121945_(d);
            // Needs two free blocks stacked, the cell and the one above it, so there is room to
            // stand.
            if (free(level, cell) && free(level, cell.m_7494_()))
                return cell;
        }
        return null;
    }

    @Nullable
    private BlockPos nextBridgeCell(LivingEntity target) {
        return this.step(this.froggy.m_20183_(), target);
    }

    // pisa o freio
    private void hold() {
        Vec3 v = this.froggy.m_20184_();
        // Zeroes only the horizontal speed, so vertical motion such as falling carries on.
        this.froggy.m_20334_(0.0D, v.f_82480_, 0.0D);
        // Targets its own position at speed 0, so the move control does not keep pushing toward
        // the last target.
        this.froggy.m_21566_().m_6849_(this.froggy.m_20185_(), this.froggy.m_20186_(), this.froggy.m_20189_(), 0.0D);
    }

    // põe o bloco: som + evento + balanço da mão
    private void place(Level level, BlockPos pos) {
        // Flag 3 updates neighbours and sends the change to clients.
        level.m_7731_(pos, BLOCK, 3);
        SoundType st = BLOCK.m_60827_();
        level.m_5594_(null, pos, st.m_56777_(), SoundSource.HOSTILE,
                (st.m_56773_() + 1.0F) / 2.0F, st.m_56774_() * 0.8F);
        level.m_142346_(this.froggy, GameEvent.f_157797_, pos);
        this.froggy.m_6674_(InteractionHand.MAIN_HAND);
        this.placed++;
        this.aim = 0;
        this.stall = 0;
    }

    // livre: sem colisão
    private static boolean free(Level level, BlockPos pos) {
        return level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }

    // sólido: dá pra pisar em cima
    private static boolean solid(Level level, BlockPos pos) {
        return level.m_8055_(pos).m_60783_(level, pos, Direction.UP);
    }

    private static boolean canPlace(Level level, BlockPos pos) {
        BlockState st = level.m_8055_(pos);
        // The spot must be air or replaceable, and the level must report room for the block in
        // that space.
        return (st.m_60795_() || st.m_247087_())
                && level.m_45752_(BLOCK, pos, CollisionContext.m_82749_());
    }

    /*
     * dancinha: agacha e levanta rapido; conforme o estilo ele pula,
     * soca o ar ou faz os dois.
     */

    private int danceStyle;

    public boolean dancing() {
        return this.danceTicks > 0;
    }

    // às vezes dança quando ta a meia distância e vê a vítima
    public boolean maybeDance(LivingEntity target, double dist) {
        if (this.danceCooldown > 0 || this.danceTicks > 0)
            return false;
        // Only dances at middle distance, between 5 and 14 blocks inclusive.
        if (dist < 5.0D || dist > 14.0D)
            return false;
        if (!this.froggy.m_20096_() || !this.froggy.m_142582_(target))
            return false;
        // 1 em 12
        if (this.froggy.m_217043_().m_188503_(12) != 0)
            return false;
        startDance(DANCE_TICKS);
        this.froggy.brainLog("brincando: a dancinha (agacha, levanta, pula, soca o ar)");
        return true;
    }

    public void forceDance() {
        startDance(DANCE_TICKS);
    }

    private void startDance(int ticks) {
        this.danceTicks = ticks;
        // Style 0 only jumps, style 1 only punches, and style 2 (the one the mock forces) does
        // both.
        this.danceStyle = this.froggy.m_217043_().m_188503_(3);
        this.froggy.m_21573_().m_26573_();
        this.froggy.setFroggyState(FroggyState.TAUNT);
    }

    public void tickDance(LivingEntity target) {
        // t is the value before the decrement, so a 50-tick dance sees t = 50 down to 1. That
        // gives jumps at t = 45, 31, 17 and 3, and punches at 50, 45, …, 5, which is 10 swings.
        int t = this.danceTicks--;
        this.froggy.m_21573_().m_26573_();
        this.froggy.faceTarget(target);
        this.froggy.m_21563_().m_24960_(target, 60.0F, 60.0F);
        // agacha e levanta a cada 2 ticks
        this.froggy.setCrouchingPose((t / 2) % 2 == 0);
        // pulo
        if (this.danceStyle != 1 && this.froggy.m_20096_() && t % 14 == 3) {
            this.froggy.m_20334_(this.froggy.m_20184_().f_82479_, 0.42D, this.froggy.m_20184_().f_82481_);
            this.froggy.f_19812_ = true;
        }
        // soco no ar
        if (this.danceStyle != 0 && t % 5 == 0) {
            this.froggy.m_6674_(InteractionHand.MAIN_HAND);
        }
        if (this.danceTicks <= 0) {
            this.froggy.setCrouchingPose(false);
            // After the dance it waits 400 to 799 cooldown ticks before maybeDance can fire again.
            this.danceCooldown = 400 + this.froggy.m_217043_().m_188503_(400);
            // fim: volta a caçar
            if (this.froggy.getFroggyState() == FroggyState.TAUNT) {
                this.froggy.setFroggyState(FroggyState.CHASE);
            }
        }
    }

    /*
     * mock: chega perto da vítima, para e zoa na cara: fala, dança, fala de novo
     */

    private int mockPhase;
    private int mockTicks;
    private static final int MOCK_DANCE_TICKS = 70;

    /*
     * uma fase por vez. true = segue zoando, false = terminou
     */
    public boolean tickMock(LivingEntity target, double dist) {
        this.mockTicks++;
        if (this.froggy.getFroggyState() != FroggyState.TAUNT) {
            this.froggy.setFroggyState(FroggyState.TAUNT);
        }
        switch (this.mockPhase) {
            case 0: // chega perto
                // mockTicks keeps counting through the approach, so after 400 ticks it starts
                // taunting even while still far away. It is zeroed when the dance ends and on reset.
                if (dist > 4.5D && this.mockTicks < 400) {
                    this.froggy.faceTarget(target);
                    this.froggy.m_21563_().m_24960_(target, 30.0F, 30.0F);
                    // Re-paths every 10 ticks, starting on the first tick (mockTicks = 1), instead
                    // of on every tick.
                    if (this.mockTicks % 10 == 1)
                        this.froggy.m_21573_().m_5624_(target, 0.9D);
                    break;
                }
                this.froggy.m_21573_().m_26573_();
                this.froggy.speak(VoiceSituation.FOUND, true); // grito de achou
                say(target, "zennozo.chat.too_bad");
                this.mockPhase = 1;
                this.danceTicks = MOCK_DANCE_TICKS;
                this.danceStyle = 2;
                break;

            case 1: // dança
                tickDance(target);
                // tickDance switches the state back to CHASE on its last tick, so TAUNT is set
                // again here to keep the mock in charge until phase 2 finishes.
                if (this.froggy.getFroggyState() != FroggyState.TAUNT) {
                    this.froggy.setFroggyState(FroggyState.TAUNT);
                }
                if (this.danceTicks <= 0) {
                    say(target, "zennozo.chat.dont_mess");
                    this.mockPhase = 2;
                    this.mockTicks = 0;
                }
                break;

            default: // encara um pouco e termina
                this.froggy.faceTarget(target);
                this.froggy.m_21563_().m_24960_(target, 30.0F, 30.0F);
                if (this.mockTicks > 20) {
                    this.froggy.finishMock(target);
                    this.mockPhase = 0;
                    this.mockTicks = 0;
                    this.froggy.setCrouchingPose(false);
                    return false;
                }
                break;
        }
        return true;
    }

    private void say(LivingEntity target, String key) {
        Component line = Component.m_237113_("<ZennoZo> ").m_7220_(Component.m_237115_(key));
        for (Player p : this.froggy.m_9236_().m_6907_()) {
            // Only server-side players receive the message.
            if (!(p instanceof ServerPlayer sp))
                continue;
            // The target always gets the line. Other players get it only within 64 blocks.
            if (p == target || p.m_20270_(this.froggy) < 64.0F) {
                sp.m_213846_(line);
            }
        }
    }
}
