// Stand-in for Fabric API's ServerPlayNetworking: payload receivers on the server, and sends to a player's client.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.Host;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
	private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ServerPlayNetworking() {
	}

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(id, handler) == null;
	}

	/** Only a player with the mod's client, which listens on this id, can be sent to. */
	public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
		return player == Host.localPlayer() && ClientPlayNetworking.listensTo(id);
	}

	public static void send(class_3222 player, class_8710 payload) {
		if (!canSend(player, payload.method_56479())) {
			throw new IllegalStateException(player.method_5820() + " cannot receive " + payload.method_56479().id());
		}
		ClientPlayNetworking.receive(PayloadTypeRegistry.playS2C().transfer(payload));
	}

	public static boolean listensTo(class_8710.class_9154<?> id) {
		return RECEIVERS.containsKey(id);
	}

	/** A payload from the local client arrives for its server player. */
	@SuppressWarnings("unchecked")
	public static <T extends class_8710> void receive(class_3222 player, T payload) {
		Host.print("server <- " + payload.method_56479().id() + " from " + player.method_5820());
		((PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479())).receive(payload, new Context(player));
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public record Context(class_3222 player) {
		public MinecraftServer server() {
			return player.server();
		}
	}
}
