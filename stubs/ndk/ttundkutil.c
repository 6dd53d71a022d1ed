/*
 * Stand-in for the native library "ttundkutil" behind hk.garlevel.util.NDKUtil (the original
 * library is not available). Small own code; every function computes from its input:
 *
 * - hkSignEncode(text, key): FNV-1a 64 over the UTF-16 code units of key followed by text
 *   (start 0xcbf29ce484222325; per unit: h ^= unit, h *= 0x100000001b3), written as 16 lowercase
 *   hex digits. The server stand-in (stubs/server/standin/UCallServer.java) checks signs with
 *   the same rule; the "simple" sign uses the empty key.
 * - getCaptcha(value): the same hash of value, unsigned, modulo 1000000, as 6 digits.
 * - pwdHKEncode(value): each UTF-16 unit XOR 0x5a5a, as 4 lowercase hex digits;
 *   pwdHKDecode reverses it.
 * - hkCommonEncode(text): each UTF-16 unit as 4 lowercase hex digits.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>

static uint64_t fnv(uint64_t h, const jchar *s, jsize n) {
	for (jsize i = 0; i < n; i++) {
		h ^= s[i];
		h *= 0x100000001b3ULL;
	}
	return h;
}

static uint64_t hash2(JNIEnv *env, jstring key, jstring text) {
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

/* Each UTF-16 unit of s XOR mask as 4 hex digits. */
static jstring hex16(JNIEnv *env, jstring s, jchar mask) {
	if (s == NULL) return NULL;
	jsize n = (*env)->GetStringLength(env, s);
	const jchar *c = (*env)->GetStringChars(env, s, NULL);
	char *out = malloc(4 * (size_t) n + 1);
	for (jsize i = 0; i < n; i++) sprintf(out + 4 * i, "%04x", (unsigned) (jchar) (c[i] ^ mask));
	out[4 * n] = 0;
	(*env)->ReleaseStringChars(env, s, c);
	jstring r = (*env)->NewStringUTF(env, out);
	free(out);
	return r;
}

static int hexval(jchar c) {
	if (c >= '0' && c <= '9') return c - '0';
	if (c >= 'a' && c <= 'f') return c - 'a' + 10;
	if (c >= 'A' && c <= 'F') return c - 'A' + 10;
	return 0;
}

JNIEXPORT jstring JNICALL Java_hk_garlevel_util_NDKUtil_hkSignEncode(JNIEnv *env, jobject self, jstring text, jstring key) {
	char buf[17];
	sprintf(buf, "%016llx", (unsigned long long) hash2(env, key, text));
	return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jstring JNICALL Java_hk_garlevel_util_NDKUtil_getCaptcha(JNIEnv *env, jobject self, jstring value) {
	char buf[8];
	sprintf(buf, "%06u", (unsigned) (hash2(env, NULL, value) % 1000000ULL));
	return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jstring JNICALL Java_hk_garlevel_util_NDKUtil_hkCommonEncode(JNIEnv *env, jobject self, jstring text) {
	return hex16(env, text, 0);
}

JNIEXPORT jstring JNICALL Java_hk_garlevel_util_NDKUtil_pwdHKEncode(JNIEnv *env, jobject self, jstring value) {
	return hex16(env, value, 0x5a5a);
}

JNIEXPORT jstring JNICALL Java_hk_garlevel_util_NDKUtil_pwdHKDecode(JNIEnv *env, jobject self, jstring value) {
	if (value == NULL) return NULL;
	jsize n = (*env)->GetStringLength(env, value) / 4;
	const jchar *c = (*env)->GetStringChars(env, value, NULL);
	jchar *out = malloc(sizeof(jchar) * ((size_t) n + 1));
	for (jsize i = 0; i < n; i++) {
		unsigned u = 0;
		for (int k = 0; k < 4; k++) u = u * 16 + hexval(c[4 * i + k]);
		out[i] = (jchar) (u ^ 0x5a5a);
	}
	(*env)->ReleaseStringChars(env, value, c);
	jstring r = (*env)->NewString(env, out, n);
	free(out);
	return r;
}
