/*
 * Runs a stakeout as a Minecraft AI goal. m_8036_ picks a valid player, takes a frequented place
 * from that player's PreyStudy, and keeps prey and place on a 55% roll or when forceNext was
 * called. m_8056_ sets stage GO and paths there; m_8037_ then drives the Stage machine GO, CLIMB
 * (only when a ceiling spot was found), WAIT, REVEAL, DONE. Near the place, choose fills stand and
 * maybe hang, which the later stages read. Reaching DONE makes m_8045_ false, and m_8041_ lets go
 * of the ceiling, clears the prey and sets readyAt, the cooldown m_8036_ honours.
 */
package com.zennozo.entity.ai;

import com.zennozo.brain.PreyStudy;
import com.zennozo.config.FroggyConfig;
import com.zennozo.entity.FroggyState;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.player.PlayerSight;
import com.zennozo.world.FroggyWorldData;

import java.util.EnumSet;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * Tocaia: vai esperar a vítima perto de um lugar que ela frequenta,
 * num canto escuro do chão ou pendurado no teto, e quando ela chega
 * perto ou se distrai, cai em cima dela.
 */
public class FroggyStakeoutGoal extends Goal {
	/**
	 * Limit, in f_19797_ counts since entering WAIT; once passed, the stakeout is dropped.
	 */
	private static final int MAX_WAIT = 6000;
	/**
	 * Gap between two start attempts; nextThink is pushed by this much on every attempt that gets
	 * past the gates.
	 */
	private static final int THINK_EVERY = 40;
	/**
	 * Radius around the froggy; compared as squared distances, so places beyond 200² = 40000 are
	 * rejected.
	 */
	private static final double MAX_TRAVEL = 200.0;
	/** Quanto o corpo fica abaixo do teto ao se pendurar. */
	private static final double HANG_DROP = 1.95;

	private enum Stage {
		/** Andando até a tocaia escolhida. */
		GO,
		/** Subindo pro canto do teto. */
		CLIMB,
		/** Esperando a vítima, no teto ou no chão. */
		WAIT,
		/** Saltando sobre a vítima. */
		REVEAL,
		DONE
	}

	private final ZennozoEntity froggy;
	@Nullable
	private UUID prey;
	private String preyName = "?";
	@Nullable
	private PreyStudy.Place place;
	private Stage stage = Stage.DONE;
	/**
	 * f_19797_ value when the current stage began; GO's 2400 timeout, CLIMB's interpolation and
	 * WAIT's MAX_WAIT all count from it.
	 */
	private int stageAt;
	private int startedAt;
	/**
	 * Earliest f_19797_ for the next attempt: +600 after a failed roll, +1200 plus random extra
	 * after stopping, 0 after forceNext.
	 */
	private int readyAt;
	private int nextThink;
	/** Onde ficar (chão) e onde se pendurar (teto), se achados. */
	@Nullable
	private Vec3 stand;
	@Nullable
	private Vec3 hang;
	/**
	 * Facing used while hanging, computed in findCorner so the body looks away from the two walls.
	 */
	private float hangYaw;
	@Nullable
	private Vec3 climbFrom;
	/**
	 * Consecutive calls in WAIT where the prey is under 4 away without seeing the froggy; any
	 * other call resets it to 0.
	 */
	private int unseenNear;

	public FroggyStakeoutGoal(ZennozoEntity froggy) {
		this.froggy = froggy;
		// Claims movement, look and jump so goals sharing these flags cannot run alongside the
		// stakeout.
		this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
	}

	@Override
	public boolean m_183429_() {
		return true;
	}

	/** Próxima tentativa forçada: ignora a espera e usa o lugar mais frequentado. */
	private boolean forced;

	/**
	 * forced skips both time gates and the 55% roll and uses bestUncapped; it stays set until a
	 * place is accepted or rejected.
	 */
	public void forceNext() {
		this.forced = true;
		this.readyAt = 0;
	}

	@Override
	public boolean m_8036_() {
		if (!this.forced && (this.froggy.f_19797_ < this.nextThink
				|| this.froggy.f_19797_ < this.readyAt)) {
			return false;
		}
		// Pushed before the other checks, so a failed check still waits THINK_EVERY before
		// retrying.
		this.nextThink = this.froggy.f_19797_ + THINK_EVERY;
		if (!FroggyConfig.ai().real || !(this.froggy.m_9236_() instanceof ServerLevel level) || !this.free()) {
			return false;
		}
		ServerPlayer p = this.pickPrey(level);
		if (p == null) {
			return false;
		}
		PreyStudy study = FroggyWorldData.get(level).brain.memory(p.m_20148_(), p.m_6302_()).study;
		long now = level.m_46467_();
		String dim = level.m_46472_().m_135782_().toString();
		PreyStudy.Place best = this.forced
				? bestUncapped(study, dim, p)
				: study.stakeout(dim, p.m_20183_(), now);
		// A null, unloaded or too distant place also clears forced, so a forced attempt that fails
		// here falls back to normal rules.
		if (best == null || !level.m_46749_(best.pos) || best.pos.m_123331_(this.froggy.m_20183_()) > MAX_TRAVEL * MAX_TRAVEL) {
			this.forced = false;
			return false;
		}
		if (this.forced || this.froggy.m_217043_().m_188501_() <= 0.55F) {
			this.forced = false;
			this.prey = p.m_20148_();
			this.preyName = p.m_6302_();
			this.place = best;
			return true;
		}
		// Losing the roll delays the next try by 600 instead of 40.
		this.readyAt = this.froggy.f_19797_ + 600;
		return false;
	}

	/** Lugar mais frequentado na dimensão, longe de onde a vítima está agora. */
	@Nullable
	private static PreyStudy.Place bestUncapped(PreyStudy study, String dim, ServerPlayer p) {
		// Keeps the heaviest place in the same dimension at least 16 away (squared 256); a place
		// 10 away is skipped however heavy, and ties keep the first one met.
		PreyStudy.Place best = null;
		for (PreyStudy.Place q : study.places) {
			if (q.dim.equals(dim) && !(q.pos.m_123331_(p.m_20183_()) < 16 * 16)
					&& (best == null || q.weight > best.weight)) {
				best = q;
			}
		}
		return best;
	}

	private boolean free() {
		// Busy with a target, holding, frenzy or a forced retreat all block a stakeout; after that
		// only CHASE or IDLE may start one.
		if (this.froggy.m_5448_() != null || this.froggy.isHolding() || this.froggy.isFrenzyActive()
				|| FroggyRetreatGoal.mustFlee(this.froggy)) {
			return false;
		}
		FroggyState st = this.froggy.getFroggyState();
		return st == FroggyState.CHASE || st == FroggyState.IDLE;
	}

	@Nullable
	private ServerPlayer pickPrey(ServerLevel level) {
		// The recently lost prey wins at once if valid; otherwise the player with the smallest
		// m_20280_ to the froggy is kept.
		ServerPlayer best = null;
		UUID lost = this.froggy.getRecentlyLostPrey();
		for (ServerPlayer p : level.m_6907_()) {
			if (!this.valid(p)) {
				continue;
			}
			// A vítima que acabou de escapar tem prioridade.
			if (p.m_20148_().equals(lost)) {
				return p;
			}
			if (best == null || this.froggy.m_20280_(p) < this.froggy.m_20280_(best)) {
				best = p;
			}
		}
		return best;
	}

	private boolean valid(@Nullable ServerPlayer p) {
		return p != null && p.m_6084_() && !p.m_7500_() && !p.m_5833_()
				&& p.m_9236_() == this.froggy.m_9236_()
				&& !this.froggy.isFedOn(p)
				&& !this.froggy.underTruce(p)
				&& !this.froggy.hidingFrom(p);
	}

	@Nullable
	private ServerPlayer player() {
		// The prey is looked up by UUID and rechecked each call, so a player who leaves, dies or
		// becomes invalid yields null and ends the goal.
		if (this.prey == null || this.froggy.m_20194_() == null) {
			return null;
		}
		ServerPlayer p = this.froggy.m_20194_().m_6846_().m_11259_(this.prey);
		return this.valid(p) ? p : null;
	}

	@Override
	public boolean m_8045_() {
		return this.stage != Stage.DONE && this.player() != null
				&& !FroggyRetreatGoal.mustFlee(this.froggy)
				&& !this.froggy.isFrenzyActive()
				// Tocaia é velada: qualquer alvo de combate encerra a espera.
				&& this.froggy.m_5448_() == null;
	}

	@Override
	public void m_8056_() {
		// stand and hang are cleared per run so a previous site is never reused; climbFrom is set
		// anew before CLIMB reads it.
		this.stage = Stage.GO;
		this.stageAt = this.froggy.f_19797_;
		this.startedAt = this.froggy.f_19797_;
		this.stand = null;
		this.hang = null;
		this.unseenNear = 0;
		this.froggy.setStakingOut(true);
		PreyStudy.Place pl = this.place;
		if (pl != null) {
			this.froggy.brainLog(String.format(Locale.ROOT, "vai esperar %s %s em %d, %d, %d",
					this.preyName, label(pl.kind), pl.pos.m_123341_(), pl.pos.m_123342_(), pl.pos.m_123343_()));
			this.go(pl.pos);
		}
	}

	private static String label(PreyStudy.Kind kind) {
		return switch (kind) {
			case STORAGE -> "no baú";
			case BED -> "na cama";
			case WORK -> "na bancada";
			case MINE -> "na mina";
		};
	}

	@Override
	public void m_8041_() {
		// Runs on every ending; the log only fires when the stakeout was abandoned without a
		// combat target, since drop sets DONE first.
		this.unhang();
		this.froggy.setStakingOut(false);
		this.froggy.m_21573_().m_26573_();
		if (this.stage != Stage.DONE && this.froggy.m_5448_() == null) {
			this.froggy.brainLog("largou a tocaia de " + this.preyName);
		}
		this.stage = Stage.DONE;
		// Descansa um tempo antes da próxima tocaia.
		this.readyAt = this.froggy.f_19797_ + 1200
				+ this.froggy.m_217043_().m_188503_(1200);
		this.prey = null;
		this.place = null;
	}

	@Override
	public void m_8037_() {
		ServerPlayer p = this.player();
		PreyStudy.Place pl = this.place;
		if (p == null || pl == null) {
			this.stage = Stage.DONE;
			return;
		}
		double dist = this.froggy.m_20270_(p);
		boolean seen = PlayerSight.sees(p, this.froggy);
		switch (this.stage) {
			case GO -> {
				// Being spotted within 24 on the way, or spending over 2400 in GO, cancels the
				// stakeout.
				if ((seen && dist < 24.0) || this.froggy.f_19797_ - this.stageAt > 2400) {
					this.froggy.brainLog(seen
							? this.preyName + " me viu indo pra tocaia" : "não chegou na tocaia");
					this.stage = Stage.DONE;
					return;
				}
				// The site is chosen once, on first coming within 7 of the place centre; if
				// neither corner nor nook exists the goal ends.
				if (this.stand == null && this.froggy.m_20182_().m_82554_(Vec3.m_82539_(pl.pos)) < 7.0) {
					this.choose(pl);
					if (this.stand == null) {
						this.stage = Stage.DONE;
						return;
					}
					this.go(BlockPos.m_274446_(this.stand));
				}
				Vec3 to = this.stand != null ? this.stand : Vec3.m_82539_(pl.pos);
				// Re-issues the path every 30 counts so navigation keeps heading for the target.
				if (this.froggy.f_19797_ % 30 == 0) {
					this.go(BlockPos.m_274446_(to));
				}
				// Arrival needs under 0.7 horizontally and under 1.2 vertically from stand.
				if (this.stand != null && horizontal(this.froggy.m_20182_(), this.stand) < 0.7
						&& Math.abs(this.froggy.m_20186_() - this.stand.f_82480_) < 1.2) {
					this.froggy.m_21573_().m_26573_();
					if (this.hang != null) {
						this.stage = Stage.CLIMB;
						this.stageAt = this.froggy.f_19797_;
						this.climbFrom = this.froggy.m_20182_();
						// Undone in unhang, which every exit path reaches.
						this.froggy.m_20242_(true);
						this.froggy.setFroggyState(FroggyState.CEILING_HANG);
					} else {
						this.stage = Stage.WAIT;
						this.stageAt = this.froggy.f_19797_;
						this.froggy.brainLog("no breu esperando " + this.preyName);
					}
				}
			}
			case CLIMB -> {
				Vec3 h = this.hang;
				Vec3 from = this.climbFrom;
				if (h == null || from == null) {
					this.stage = Stage.DONE;
					return;
				}
				// Linear move over 8 counts: 4 counts in gives a = 0.5, halfway from climbFrom to
				// hang; a is capped at 1.
				float a = Math.min(1.0F, (this.froggy.f_19797_ - this.stageAt) / 8.0F);
				Vec3 at = from.m_165921_(h, a);
				this.holdAt(at);
				if (a >= 1.0F) {
					this.stage = Stage.WAIT;
					this.stageAt = this.froggy.f_19797_;
					this.froggy.brainLog("no canto do teto esperando " + this.preyName);
				}
			}
			case WAIT -> {
				// holdAt re-pins the body each call while hanging; on the floor it only stops
				// moving and watches a prey within 20.
				this.froggy.mute(10);
				if (this.hang != null) {
					this.holdAt(this.hang);
				} else {
					this.froggy.m_21573_().m_26573_();
					if (dist < 20.0) {
						this.froggy.m_21563_().m_24960_(p, 10.0F, 10.0F);
					}
				}
				if (this.froggy.f_19797_ - this.stageAt > MAX_WAIT) {
					this.froggy.brainLog(this.preyName + " não veio: larga a tocaia");
					this.unhang();
					this.stage = Stage.DONE;
					return;
				}
				boolean distracted = PlayerSight.distracted(p);
				this.unseenNear = (!seen && dist < 4.0) ? this.unseenNear + 1 : 0;
				// Any trigger springs the trap: seen within 16, distracted within 5, within 4.5
				// with no ceiling, or unseen nearby for over 30 calls.
				boolean go = (seen && dist < 16.0) || (dist < 5.0 && distracted)
						// Sem teto onde se pendurar: ataca quando ela chega bem perto.
						|| (this.hang == null && dist < 4.5)
						// Ela ficou por perto um tempo sem vê-lo.
						|| this.unseenNear > 30;
				if (!go) {
					return;
				}
				this.stage = Stage.REVEAL;
				this.stageAt = this.froggy.f_19797_;
				this.froggy.brainLog(distracted
						? this.preyName + " abriu o baú: cai em cima"
						: seen ? this.preyName + " me viu: pra cima"
								: this.preyName + " bem embaixo: cai em cima");
			}
			case REVEAL -> this.drop(p);
			default -> {
			}
		}
	}

	/**
	 * drop runs in the call after WAIT switches to REVEAL, and sets DONE itself so the goal ends
	 * right after the pounce.
	 */
	private void drop(ServerPlayer p) {
		boolean ceiling = this.hang != null;
		this.unhang();
		this.froggy.setStakingOut(false);
		this.froggy.forceFinish(FroggyState.PIN_HOLD, 120);
		this.froggy.m_6710_(p);
		if (ceiling) {
			this.froggy.ceilingDive(p);
		} else {
			// Horizontal direction to the prey; skipped when near zero length, since normalising a
			// zero vector has no direction. Result is 0.35 sideways plus 0.1 up.
			Vec3 to = p.m_20182_().m_82546_(this.froggy.m_20182_()).m_82542_(1.0, 0.0, 1.0);
			if (to.m_82556_() > 1.0E-4) {
				this.froggy.m_20256_(to.m_82541_().m_82490_(0.35).m_82520_(0.0, 0.1, 0.0));
			}
		}
		this.stage = Stage.DONE;
	}

	/** Joga pra âncora e mata o ímpeto, a tocaia fica parada. */
	private void holdAt(Vec3 at) {
		// Position, zero velocity, all three yaw fields and a stopped navigation together keep the
		// body still on its anchor.
		this.froggy.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
		this.froggy.m_20256_(Vec3.f_82478_);
		this.froggy.m_146922_(this.hangYaw);
		this.froggy.f_20883_ = this.hangYaw;
		this.froggy.f_20885_ = this.hangYaw;
		this.froggy.m_21573_().m_26573_();
	}

	private void unhang() {
		if (this.froggy.m_20068_()) {
			this.froggy.m_20242_(false);
		}
		if (this.froggy.getFroggyState() == FroggyState.CEILING_HANG) {
			this.froggy.setFroggyState(FroggyState.IDLE);
		}
	}

	private void go(BlockPos to) {
		// Targets the block's x/z centre at 0.85 of the combat hunt speed.
		this.froggy.m_21573_().m_26519_(to.m_123341_() + 0.5, to.m_123342_(), to.m_123343_() + 0.5,
				FroggyCombatGoal.huntSpeed() * 0.85);
	}

	private static double horizontal(Vec3 a, Vec3 b) {
		// Distance in x and z only; height is checked separately by the caller.
		return Math.sqrt((a.f_82479_ - b.f_82479_) * (a.f_82479_ - b.f_82479_)
				+ (a.f_82481_ - b.f_82481_) * (a.f_82481_ - b.f_82481_));
	}

	/**
	 * Escolhe a tocaia: fora da mina, primeiro um canto de teto entre
	 * duas paredes, escuro e com o chão abaixo alcançável a pé; se não
	 * houver, um recanto escuro no chão.
	 */
	private void choose(PreyStudy.Place pl) {
		Level level = this.froggy.m_9236_();
		this.hang = null;
		this.stand = null;
		if (pl.kind != PreyStudy.Kind.MINE && FroggyConfig.ai().real) {
			this.findCorner(level, pl.pos);
		}
		if (this.stand == null) {
			this.findNook(level, pl.pos);
		}
	}

	private void findCorner(Level level, BlockPos around) {
		// Scans a 13×7×13 box. A candidate is air with a solid block above and two air blocks
		// below, the floor solid 3 to 5 below.
		double bestScore = -1.0E9;
		for (BlockPos c : BlockPos.m_121940_(around.m_7918_(-6, -1, -6), around.m_7918_(6, 5, 6))) {
			if (!air(level, c) || !solid(level, c.m_7494_()) || !air(level, c.m_7495_()) || !air(level, c.m_6625_(2))) {
				continue;
			}
			// Mede a altura do canto até o chão logo abaixo.
			int height = 3;
			// Example: solid at c minus 4 gives height 4, the standing cell is c minus 3, and the
			// +1 bonus applies.
			while (height <= 5 && air(level, c.m_6625_(height))) {
				height++;
			}
			if (height > 5 || !solid(level, c.m_6625_(height))) {
				continue;
			}
			// A corner needs a solid side on the x axis and one on the z axis; east and south are
			// checked first.
			Direction wx = solid(level, c.m_122029_()) ? Direction.EAST : solid(level, c.m_122024_()) ? Direction.WEST : null;
			Direction wz = solid(level, c.m_122019_()) ? Direction.SOUTH : solid(level, c.m_122012_()) ? Direction.NORTH : null;
			if (wx == null || wz == null) {
				continue;
			}
			double d = Math.sqrt(c.m_123331_(around));
			if (d < 1.5 || d > 7.0) {
				continue;
			}
			int light = level.m_46803_(c);
			// Best is a dark spot 4 away: d 4, light 0, height 4 scores 11; each light level costs
			// 0.4.
			double score = 10.0 - Math.abs(d - 4.0) - light * 0.4 + (height >= 4 ? 1.0 : 0.0);
			if (score <= bestScore) {
				continue;
			}
			BlockPos floor = c.m_6625_(height - 1);
			// The path check runs only for candidates that would beat the current best.
			if (!this.reaches(floor)) {
				continue;
			}
			bestScore = score;
			this.stand = Vec3.m_82539_(floor);
			// Hangs 0.95 below the candidate's own y, at the x/z centre.
			this.hang = new Vec3(c.m_123341_() + 0.5, c.m_123342_() + 1.0 - HANG_DROP, c.m_123343_() + 0.5);
			double ox = -wx.m_122429_();
			double oz = -wz.m_122431_();
			// Points away from the walls: walls east and south give ox = -1, oz = -1, the angle in
			// degrees minus 90.
			this.hangYaw = (float) (Mth.m_14136_(oz, ox) * 57.2957763671875) - 90.0F;
		}
	}

	private void findNook(Level level, BlockPos around) {
		double bestScore = -1.0E9;
		// Scans a 17×7×17 box for two-high air over a solid floor, 2 to 8 from the place.
		for (BlockPos f : BlockPos.m_121940_(around.m_7918_(-8, -3, -8), around.m_7918_(8, 3, 8))) {
			if (!air(level, f) || !air(level, f.m_7494_()) || !solid(level, f.m_7495_())) {
				continue;
			}
			double d = Math.sqrt(f.m_123331_(around));
			if (d < 2.0 || d > 8.0) {
				continue;
			}
			int walls = 0;
			for (Direction dir : Direction.Plane.HORIZONTAL) {
				if (solid(level, f.m_121945_(dir))) {
					walls++;
				}
			}
			int light = level.m_46803_(f);
			// Walls weigh most: three walls, light 0 and d = 5 score 4.5; each light level costs
			// 0.6.
			double score = walls * 1.5 - light * 0.6 - Math.abs(d - 5.0) * 0.3;
			if (score <= bestScore || !this.reaches(f)) {
				continue;
			}
			bestScore = score;
			this.stand = Vec3.m_82539_(f);
		}
	}

	private boolean reaches(BlockPos feet) {
		// Accepts only when a path comes back and m_77403_ holds on it.
		Path path = this.froggy.m_21573_().m_7864_(feet, 0);
		return path != null && path.m_77403_();
	}

	private static boolean air(Level level, BlockPos pos) {
		BlockState st = level.m_8055_(pos);
		return st.m_60812_(level, pos).m_83281_() && level.m_6425_(pos).m_76178_();
	}

	private static boolean solid(Level level, BlockPos pos) {
		// Either the upper or the lower face passing m_60783_ counts as solid.
		return level.m_8055_(pos).m_60783_(level, pos, Direction.UP)
				|| level.m_8055_(pos).m_60783_(level, pos, Direction.DOWN);
	}
}
