/*
 * Declares an empty repository that adds nothing to BaseRepository.
 */
package com.norreza.employer.android.repository;

public final class NewRepository extends BaseRepository {

}
