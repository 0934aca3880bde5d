/*
 * Stand-in for the native theme patcher libthemepatch.so: applies a patch in the stand-in server's format
 * ("TPAT", new length, then 'C' offset length = copy from the old file / 'I' length bytes = insert; numbers are
 * 4-byte big endian) to the last theme.zip and writes the new zip. On any error no new file is written.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static unsigned char *read_all(const char *path, long *len) {
    FILE *f = fopen(path, "rb");
    if (!f) return NULL;
    fseek(f, 0, SEEK_END);
    *len = ftell(f);
    fseek(f, 0, SEEK_SET);
    unsigned char *buf = malloc(*len > 0 ? *len : 1);
    if (buf && fread(buf, 1, *len, f) != (size_t) *len) { free(buf); buf = NULL; }
    fclose(f);
    return buf;
}

static unsigned long be32(const unsigned char *p) {
    return ((unsigned long) p[0] << 24) | ((unsigned long) p[1] << 16) | ((unsigned long) p[2] << 8) | p[3];
}

static int apply(const char *old_path, const char *new_path, const char *patch_path) {
    long old_len = 0, patch_len = 0;
    unsigned char *old = read_all(old_path, &old_len);
    unsigned char *patch = read_all(patch_path, &patch_len);
    unsigned char *out = NULL;
    int ok = 0;
    if (!old || !patch || patch_len < 8 || memcmp(patch, "TPAT", 4) != 0) goto done;
    unsigned long new_len = be32(patch + 4), pos = 0;
    out = malloc(new_len > 0 ? new_len : 1);
    if (!out) goto done;
    long i = 8;
    while (i < patch_len) {
        if (patch[i] == 'C' && i + 9 <= patch_len) {
            unsigned long off = be32(patch + i + 1), n = be32(patch + i + 5);
            if (off + n > (unsigned long) old_len || pos + n > new_len) goto done;
            memcpy(out + pos, old + off, n);
            pos += n;
            i += 9;
        } else if (patch[i] == 'I' && i + 5 <= patch_len) {
            unsigned long n = be32(patch + i + 1);
            if (i + 5 + (long) n > patch_len || pos + n > new_len) goto done;
            memcpy(out + pos, patch + i + 5, n);
            pos += n;
            i += 5 + n;
        } else {
            goto done;
        }
    }
    if (pos != new_len) goto done;
    FILE *f = fopen(new_path, "wb");
    if (!f) goto done;
    ok = fwrite(out, 1, new_len, f) == new_len;
    fclose(f);
    if (!ok) remove(new_path);
done:
    free(old);
    free(patch);
    free(out);
    return ok;
}

JNIEXPORT void JNICALL Java_com_android_app_theme_ThemePatch_generateNewTheme(JNIEnv *env, jclass cls,
        jstring last_theme, jstring new_theme, jstring patch_path) {
    const char *a = (*env)->GetStringUTFChars(env, last_theme, NULL);
    const char *b = (*env)->GetStringUTFChars(env, new_theme, NULL);
    const char *c = (*env)->GetStringUTFChars(env, patch_path, NULL);
    apply(a, b, c);
    (*env)->ReleaseStringUTFChars(env, last_theme, a);
    (*env)->ReleaseStringUTFChars(env, new_theme, b);
    (*env)->ReleaseStringUTFChars(env, patch_path, c);
}
