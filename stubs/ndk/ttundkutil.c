/*
 * Stand-in for the native library "ttundkutil" behind hk.garlevel.util.NDKUtil (the original
 * library is not available). Small own code; every function computes from its input:
 *
 * - hkSignEncode(text, key): FNV-1a 64 over the UTF-16 code units of key followed by text
 *   (start 0xcbf29ce484222325; per unit: h ^= unit, h *= 0x100000001b3), written as 16 lowercase
 *   hex digits. The server stand-in (stubs/server/standin/UCallServer.java) checks signs with
 *   the same rule; the "simple" sign uses the empty key.
 * - getCaptcha(value): the same hash of value, unsigned, modulo 1000000, as 6 digits.
 * The other natives of NDKUtil have no callers and are left out.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

static uint64_t fnv(uint64_t h, const jchar *s, jsize n) {
	for (jsize i = 0; i < n; i++) {
		h ^= s[i];
		h *= 0x100000001b3ULL;
	}
	return h;
}

static uint64_t key_text_hash(JNIEnv *env, jstring key, jstring text) {
	uint64_t h = 0xcbf29ce484222325ULL;
	jstring parts[2] = { key, text };
	for (int p = 0; p < 2; p++) {
		if (parts[p] == NULL) continue;
		const jchar *s = (*env)->GetStringChars(env, parts[p], NULL);
		h = fnv(h, s, (*env)->GetStringLength(env, parts[p]));
		(*env)->ReleaseStringChars(env, parts[p], s);
	}
	return h;
}

JNIEXPORT jstring JNICALL Java_hk_garlevel_util_NDKUtil_hkSignEncode(JNIEnv *env, jobject self, jstring text, jstring key) {
	char buf[17];
	sprintf(buf, "%016llx", (unsigned long long) key_text_hash(env, key, text));
	return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jstring JNICALL Java_hk_garlevel_util_NDKUtil_getCaptcha(JNIEnv *env, jobject self, jstring value) {
	char buf[8];
	sprintf(buf, "%06u", (unsigned) (key_text_hash(env, NULL, value) % 1000000ULL));
	return (*env)->NewStringUTF(env, buf);
}
