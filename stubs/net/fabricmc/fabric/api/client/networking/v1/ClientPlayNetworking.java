// Stand-in for Fabric API's ClientPlayNetworking: payload receivers on the client, and sends to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.server.Host;

public final class ClientPlayNetworking {
	private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ClientPlayNetworking() {
	}

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(id, handler) == null;
	}

	/** The client is connected and the server listens on this id. */
	public static boolean canSend(class_8710.class_9154<?> id) {
		return Host.localPlayer() != null && ServerPlayNetworking.listensTo(id);
	}

	public static void send(class_8710 payload) {
		if (!canSend(payload.method_56479())) {
			throw new IllegalStateException("The server does not listen on " + payload.method_56479().id());
		}
		// The server receiver runs inside this call, before send returns; with real Fabric API the
		// payload travels over the connection and is handled later.
		ServerPlayNetworking.receive(Host.localPlayer(), PayloadTypeRegistry.playC2S().transfer(payload));
	}

	public static boolean listensTo(class_8710.class_9154<?> id) {
		return RECEIVERS.containsKey(id);
	}

	/** A payload from the server arrives at the client. */
	@SuppressWarnings("unchecked")
	public static <T extends class_8710> void receive(T payload) {
		Host.print("client <- " + payload.method_56479().id() + " " + Host.describe((Record) payload));
		((PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479())).receive(payload, new Context(class_310.method_1551()));
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public record Context(class_310 client) {
	}
}
