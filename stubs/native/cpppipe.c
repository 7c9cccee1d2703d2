/* Stand-in for the game's native library (libcocos2djs): CppPipe's two natives over a small
 * in-memory key -> value table. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

struct entry {
    char *key;
    char *value;
    struct entry *next;
};

static struct entry *table;

static struct entry *find(const char *key) {
    struct entry *e;
    for (e = table; e; e = e->next)
        if (strcmp(e->key, key) == 0)
            return e;
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_prisarex_utils_CppPipe_DataSet(JNIEnv *env, jclass cls, jstring jkey, jstring jvalue) {
    const char *key = (*env)->GetStringUTFChars(env, jkey, NULL);
    const char *value = (*env)->GetStringUTFChars(env, jvalue, NULL);
    struct entry *e = find(key);
    if (!e) {
        e = calloc(1, sizeof *e);
        e->key = strdup(key);
        e->next = table;
        table = e;
    }
    free(e->value);
    e->value = strdup(value);
    (*env)->ReleaseStringUTFChars(env, jkey, key);
    (*env)->ReleaseStringUTFChars(env, jvalue, value);
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_prisarex_utils_CppPipe_DataGet(JNIEnv *env, jclass cls, jstring jkey) {
    const char *key = (*env)->GetStringUTFChars(env, jkey, NULL);
    struct entry *e = find(key);
    (*env)->ReleaseStringUTFChars(env, jkey, key);
    return e ? (*env)->NewStringUTF(env, e->value) : NULL;
}
