/*
 * The stand-in server's (see StubServer) poll calls: creating a poll in a chat (its members are
 * invited; the chat gets a "poll_invited" action message), editing its base data, its details, its
 * invited users, a question's answers with their votes (the results), voting and closing it. Polls
 * live in [StubStore.polls]; each change is pushed over the socket ("object_changed", type "poll")
 * to the invited members.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import java.util.WeakHashMap

class StubPoll(
    val id: Long, val creatorId: Long, val companyId: Long, val chatType: String, val chatId: Long,
    val invited: List<Long>, var name: String, var description: String, var privacy: String,
    val questions: List<Question>, val created: Long = System.currentTimeMillis(),
) {
    class Question(val id: Long, val name: String, val type: String, val answerLimit: Int, val answers: List<Answer>)

    /** An answer: a text, or a date from [start] to [end] (milliseconds); [votes] are the voters' ids. */
    class Answer(val id: Long, val text: String, val start: Long?, val end: Long?, val allDay: Boolean, val position: Int) {
        val votes = LinkedHashSet<Long>()
    }

    var closed = false

    /** When each voter took part (milliseconds). */
    val participatedAt = LinkedHashMap<Long, Long>()
}

private val pollsOfStore = WeakHashMap<StubStore, MutableList<StubPoll>>()

/** The polls created on this server. */
val StubStore.polls: MutableList<StubPoll>
    get() = synchronized(pollsOfStore) { pollsOfStore.getOrPut(this) { ArrayList() } }

object PollRoutes {

    private var nextId = 7000L

    fun register(server: StubServer) {
        server.route("/poll/create") { create(server, it) }
        server.route("/poll/edit") { edit(server, it) }
        server.route("/poll/get") { get(it) }
        server.route("/poll/invites") { invites(it) }
        server.route("/poll/answers") { answers(it) }
        server.route("/poll/vote") { vote(server, it) }
        server.route("/poll/close") { close(server, it) }
    }

    private fun chatMembers(store: StubStore, chatType: String?, chatId: Long?): List<Long> = when (chatType) {
        "conversation" -> store.chats.conversations.firstOrNull { it.id == chatId }?.memberIds.orEmpty()
        else -> emptyList()
    }

    /**
     * A poll of "company_id" in a chat the account is a member of: "name", "description",
     * "privacy_type" (open or hidden) and "questions", a JSON array of {name, type (text or date),
     * answer_limit, answers: [{answer_text} or {start_time, end_time, allday}]}. A question needs a
     * name and two answers.
     */
    private fun create(server: StubServer, req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val chatType = req.param("chat_type")
        val chatId = req.param("chat_id")?.toLongOrNull()
        val members = chatMembers(req.store, chatType, chatId)
        if (account.id !in members) return StubAnswer.error(404, "chat_not_found", "No such chat")
        val companyId = req.param("company_id")?.toLongOrNull() ?: return badParam("company_id")
        val name = req.param("name")?.trim().orEmpty()
        if (name.isEmpty()) return StubAnswer.error(400, "poll_name_missing", "The poll needs a subject")
        val questions = try {
            Json.parseToJsonElement(req.param("questions") ?: "[]").jsonArray.map { q -> question(q.jsonObject) }
        } catch (e: IllegalArgumentException) {
            return badParam("questions")
        }
        if (questions.isEmpty() || questions.any { it.name.isBlank() || it.answers.size < 2 }) {
            return StubAnswer.error(400, "poll_question_invalid", "Each question needs a name and two answers")
        }
        val poll = StubPoll(
            nextId++, account.id, companyId, chatType!!, chatId!!, members, name,
            req.param("description").orEmpty(), req.param("privacy_type") ?: "open", questions
        )
        synchronized(req.store.polls) { req.store.polls.add(poll) }
        // the chat's action line: the creator invited its members to the poll
        val message = req.store.messages.add(chatType, chatId, account.id, "", false, "", kind = "poll_invited", pollId = poll.id)
        members.forEach { MessageRoutes.pushChange(server, req.store, message, it, "created") }
        push(server, poll, "created")
        return StubAnswer.ok(mapOf("poll" to pollJson(req.store, poll, account.id)))
    }

    private fun question(json: JsonObject): StubPoll.Question {
        val type = json["type"]?.jsonPrimitive?.content ?: "text"
        val answers = json["answers"]?.jsonArray.orEmpty().mapIndexed { i, a ->
            val o = a.jsonObject
            StubPoll.Answer(
                nextId++, o["answer_text"]?.jsonPrimitive?.content.orEmpty(), o["start_time"]?.jsonPrimitive?.longOrNull,
                o["end_time"]?.jsonPrimitive?.longOrNull, o["allday"]?.jsonPrimitive?.booleanOrNull ?: false, i
            )
        }.filter { if (type == "date") it.start != null else it.text.isNotBlank() }
        return StubPoll.Question(
            nextId++, json["name"]?.jsonPrimitive?.content.orEmpty(), type,
            json["answer_limit"]?.jsonPrimitive?.intOrNull ?: -1, answers
        )
    }

    /** The creator changes the poll's name, description or privacy. */
    private fun edit(server: StubServer, req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val poll = findPoll(req, account.id) ?: return notFound()
        if (poll.creatorId != account.id) return StubAnswer.error(403, "not_allowed", "Only the creator edits the poll")
        req.param("name")?.trim()?.let {
            if (it.isEmpty()) return StubAnswer.error(400, "poll_name_missing", "The poll needs a subject")
            poll.name = it
        }
        req.param("description")?.let { poll.description = it }
        req.param("privacy_type")?.let { poll.privacy = it }
        push(server, poll, "changed")
        return StubAnswer.ok(mapOf("poll" to pollJson(req.store, poll, account.id)))
    }

    private fun get(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val poll = findPoll(req, account.id) ?: return notFound()
        return StubAnswer.ok(mapOf("poll" to pollJson(req.store, poll, account.id)))
    }

    private fun invites(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val poll = findPoll(req, account.id) ?: return notFound()
        return StubAnswer.ok(mapOf("ids" to JsonArray(poll.invited.map { JsonPrimitive(it) })))
    }

    /** The answers of "question_id" with their vote counts (and voters, where the poll is open). */
    private fun answers(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val id = req.param("question_id")?.toLongOrNull()
        val (poll, question) = findQuestion(req.store, id, account.id) ?: return notFound()
        return StubAnswer.ok(mapOf("answers" to JsonArray(question.answers.map { answerJson(poll, question, it, account.id) })))
    }

    /**
     * The account's answers ("answer_ids", comma separated) to "question_id"; at most the
     * question's answer limit, once per question, while the poll is open.
     */
    private fun vote(server: StubServer, req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val (poll, question) = findQuestion(req.store, req.param("question_id")?.toLongOrNull(), account.id) ?: return notFound()
        if (poll.closed) return StubAnswer.error(400, "poll_closed", "The poll is closed")
        val ids = req.param("answer_ids").orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }.toSet()
        if (ids.isEmpty() || ids.any { id -> question.answers.none { it.id == id } }) return badParam("answer_ids")
        if (question.answerLimit > 0 && ids.size > question.answerLimit) {
            return StubAnswer.error(400, "answer_limit_exceeded", "Too many answers for this question")
        }
        if (question.answers.any { account.id in it.votes }) return StubAnswer.error(400, "already_voted", "You already answered this question")
        question.answers.filter { it.id in ids }.forEach { it.votes.add(account.id) }
        poll.participatedAt.putIfAbsent(account.id, System.currentTimeMillis())
        push(server, poll, "changed")
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }

    private fun close(server: StubServer, req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val poll = findPoll(req, account.id) ?: return notFound()
        if (poll.creatorId != account.id) return StubAnswer.error(403, "not_allowed", "Only the creator closes the poll")
        poll.closed = true
        push(server, poll, "changed")
        return StubAnswer.ok(mapOf("poll" to pollJson(req.store, poll, account.id)))
    }

    private fun findPoll(req: StubRequest, accountId: Long): StubPoll? {
        val id = req.param("poll_id")?.toLongOrNull()
        return synchronized(req.store.polls) { req.store.polls.firstOrNull { it.id == id && accountId in it.invited } }
    }

    private fun findQuestion(store: StubStore, questionId: Long?, accountId: Long): Pair<StubPoll, StubPoll.Question>? =
        synchronized(store.polls) {
            store.polls.filter { accountId in it.invited }.firstNotNullOfOrNull { poll ->
                poll.questions.firstOrNull { it.id == questionId }?.let { poll to it }
            }
        }

    private fun push(server: StubServer, poll: StubPoll, what: String) = poll.invited.forEach {
        server.socket.emit(it, "object_changed", JsonObject(mapOf(
            "type" to JsonPrimitive("poll"), "event" to JsonPrimitive(what),
            "object" to pollJson(server.store, poll, it), "time" to JsonPrimitive(System.currentTimeMillis() / 1000)
        )))
    }

    private fun pollJson(store: StubStore, p: StubPoll, viewerId: Long): JsonObject {
        val fields = linkedMapOf<String, JsonElement>(
            "id" to JsonPrimitive(p.id), "name" to JsonPrimitive(p.name), "description" to JsonPrimitive(p.description),
            "creator_id" to JsonPrimitive(p.creatorId), "company_id" to JsonPrimitive(p.companyId),
            "privacy_type" to JsonPrimitive(p.privacy), "type" to JsonPrimitive("users"),
            "created" to JsonPrimitive(p.created), "published_at" to JsonPrimitive(p.created),
            "invited_users" to JsonArray(p.invited.map { JsonPrimitive(it) }), "invited_users_count" to JsonPrimitive(p.invited.size),
            "participants" to JsonArray(p.participatedAt.keys.map { JsonPrimitive(it) }),
            "participants_count" to JsonPrimitive(p.participatedAt.size),
            "questions" to JsonArray(p.questions.map { q ->
                JsonObject(mapOf(
                    "id" to JsonPrimitive(q.id), "name" to JsonPrimitive(q.name), "type" to JsonPrimitive(q.type),
                    "answer_limit" to JsonPrimitive(q.answerLimit),
                    "answers" to JsonArray(q.answers.map { answerJson(p, q, it, viewerId) })
                ))
            }),
        )
        if (p.closed) fields["end_time"] = JsonPrimitive(p.created)
        p.participatedAt[viewerId]?.let { fields["participated_at"] = JsonPrimitive(it) }
        store.accountById(p.creatorId)?.let { fields["creator"] = store.userJson(it) }
        return JsonObject(fields)
    }

    /** The voters are named where the poll is open, or to its creator. */
    private fun answerJson(p: StubPoll, q: StubPoll.Question, a: StubPoll.Answer, viewerId: Long): JsonObject {
        val fields = linkedMapOf<String, JsonElement>(
            "id" to JsonPrimitive(a.id), "type" to JsonPrimitive(q.type), "position" to JsonPrimitive(a.position),
            "answer_count" to JsonPrimitive(a.votes.size), "is_selected" to JsonPrimitive(viewerId in a.votes),
        )
        if (q.type == "date") {
            fields["start_time"] = JsonPrimitive(a.start)
            a.end?.let { fields["end_time"] = JsonPrimitive(it) }
            fields["allday"] = JsonPrimitive(if (a.allDay) 1 else 0)
        } else {
            fields["answer_text"] = JsonPrimitive(a.text)
        }
        if (p.privacy == "open" || viewerId == p.creatorId) fields["users"] = JsonArray(a.votes.map { JsonPrimitive(it) })
        return JsonObject(fields)
    }

    private fun notFound() = StubAnswer.error(404, "poll_not_found", "No such poll")

    private fun badParam(name: String) = StubAnswer.error(400, "invalid_parameter", "Invalid parameter $name")
}
